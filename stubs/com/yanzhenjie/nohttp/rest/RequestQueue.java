package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for NoHttp's queue (com.yanzhenjie.nohttp.rest.RequestQueue), which is not served: the
 * requests are sent one after another on a worker thread; the listener is called on the main
 * looper with the what the request was added with: onStart, then onSucceed or onFailed, then
 * onFinish.
 */
public class RequestQueue {
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				postToMain(new Runnable() {
					@Override
					public void run() {
						listener.onStart(what);
					}
				});
				final Response<T> response = request.execute();
				postToMain(new Runnable() {
					@Override
					public void run() {
						if (response.isSucceed()) {
							listener.onSucceed(what, response);
						} else {
							listener.onFailed(what, response);
						}
						listener.onFinish(what);
					}
				});
			}
		});
	}

	private static void postToMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
