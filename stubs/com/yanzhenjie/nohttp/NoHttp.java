package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import org.json.JSONObject;

/**
 * Stand-in for NoHttp (com.yanzhenjie.nohttp), which is not served: builds the requests and the
 * queue that sends them. The requests are done for real with HttpURLConnection (see Request).
 */
public class NoHttp {

	/** A request whose answer body is read as a JSON object. */
	public static Request<JSONObject> createJsonObjectRequest(String url, RequestMethod method) {
		return new Request<JSONObject>(url, method) {
			@Override
			protected JSONObject parseResponse(byte[] body) throws Exception {
				return new JSONObject(new String(body, "UTF-8"));
			}
		};
	}

	public static RequestQueue newRequestQueue() {
		return new RequestQueue();
	}
}
