package com.yanzhenjie.nohttp.rest;

/**
 * Stand-in for NoHttp's listener (com.yanzhenjie.nohttp.rest.OnResponseListener), which is not
 * served: the steps of a queued request, called on the main thread with the request's what.
 */
public interface OnResponseListener<T> {
	void onStart(int what);

	void onSucceed(int what, Response<T> response);

	void onFailed(int what, Response<T> response);

	void onFinish(int what);
}
