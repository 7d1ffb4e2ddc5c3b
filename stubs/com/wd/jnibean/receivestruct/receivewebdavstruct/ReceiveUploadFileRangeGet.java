package com.wd.jnibean.receivestruct.receivewebdavstruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the answer to 2119, the bytes
 * of an unfinished upload already on the disk, from which the upload resumes.
 */
public class ReceiveUploadFileRangeGet {
	private long mTmpRange;

	public ReceiveUploadFileRangeGet(long tmpRange) {
		mTmpRange = tmpRange;
	}

	public long getTmpRange() {
		return mTmpRange;
	}
}
