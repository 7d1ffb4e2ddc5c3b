package com.yanzhenjie.nohttp.rest;

/**
 * Stand-in for NoHttp's response (com.yanzhenjie.nohttp.rest.Response), which is not served: the
 * parsed result of a request, or why it failed.
 */
public class Response<T> {
	private final T mResult;
	private final Exception mException;

	Response(T result, Exception exception) {
		mResult = result;
		mException = exception;
	}

	public T get() {
		return mResult;
	}

	boolean isSucceed() {
		return mException == null;
	}
}
