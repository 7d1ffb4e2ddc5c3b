package com.wd.jnibean.taskreceive;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the error of a task.
 */
public class RecErrorInfo {
	private Long mErrCode;
	private String mErrMsg;

	public RecErrorInfo(long errCode, String errMsg) {
		mErrCode = errCode;
		mErrMsg = errMsg;
	}

	public Long getErrCode() {
		return mErrCode;
	}

	public String getErrMsg() {
		return mErrMsg;
	}
}
