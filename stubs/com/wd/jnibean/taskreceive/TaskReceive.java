package com.wd.jnibean.taskreceive;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the answer to a task, its
 * result bean or its error.
 */
public class TaskReceive {
	private Object mReceiveData;
	private RecErrorInfo mErrorInfo;

	public TaskReceive(Object receiveData, RecErrorInfo errorInfo) {
		mReceiveData = receiveData;
		mErrorInfo = errorInfo;
	}

	public Object getReceiveData() {
		return mReceiveData;
	}

	public RecErrorInfo getErrorinfo() {
		return mErrorInfo;
	}

	public boolean isSuccess() {
		return mErrorInfo == null;
	}
}
