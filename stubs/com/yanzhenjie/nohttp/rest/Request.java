package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for NoHttp's request (com.yanzhenjie.nohttp.rest.Request), which is not served: a URL
 * and a method, sent with HttpURLConnection; an answer with a 2xx status has its body parsed into
 * the result, any other status, a network error or a body that does not parse is a failure.
 */
public abstract class Request<T> {
	private static final int TIMEOUT_MS = 10000;
	private final String mUrl;
	private final RequestMethod mMethod;

	protected Request(String url, RequestMethod method) {
		mUrl = url;
		mMethod = method;
	}

	protected abstract T parseResponse(byte[] body) throws Exception;

	/** Sends the request and waits for its answer; runs on the queue's worker thread. */
	Response<T> execute() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod(mMethod.name());
			if (mMethod == RequestMethod.POST) {
				// The parameters travel in the URL; the body is empty.
				connection.setDoOutput(true);
				connection.getOutputStream().close();
			}
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				return new Response<T>(null, new IOException("HTTP " + code + " from " + mUrl));
			}
			return new Response<T>(parseResponse(readAll(connection.getInputStream())), null);
		} catch (Exception e) {
			return new Response<T>(null, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = input.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			return out.toByteArray();
		}
	}
}
