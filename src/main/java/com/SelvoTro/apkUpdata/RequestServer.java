package com.SelvoTro.apkUpdata;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The app's queue of HTTP requests: they are sent one after another and each answer comes back to
 * its listener, on the main thread, with the what it was added with.
 */
public class RequestServer {
	private static RequestServer instance;
	private RequestQueue mRequestQueue;

	public static synchronized RequestServer getInstance() {
		if (instance == null) {
			instance = new RequestServer();
		}
		return instance;
	}

	private RequestServer() {
		mRequestQueue = NoHttp.newRequestQueue();
	}

	public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
		LogWD.writeMsg(this, 512, "add() what = " + what);
		mRequestQueue.add(what, request, listener);
	}
}
