package com.wd.jnibean.recallhandle;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the progress of a running
 * task in percent, as the library reports it while the task runs.
 */
public class RecallProgressInfo {
	private int mPorgress;

	public RecallProgressInfo(int porgress) {
		mPorgress = porgress;
	}

	public int getPorgress() {
		return mPorgress;
	}
}
