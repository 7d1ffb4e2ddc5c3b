package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): whether a device file exists
 * (flag 0: it does not).
 */
public class FileExists {
	private int mFileFlag;

	public FileExists(int fileFlag) {
		mFileFlag = fileFlag;
	}

	public int getFileFlag() {
		return mFileFlag;
	}
}
