package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): one partition, sizes in KB.
 */
public class DiskPartInfo {
	private boolean mUsed;
	private long mUnFree;
	private long mTotal;

	public DiskPartInfo(boolean used, long unFree, long total) {
		mUsed = used;
		mUnFree = unFree;
		mTotal = total;
	}

	public boolean isUsed() {
		return mUsed;
	}

	public long getUnFree() {
		return mUnFree;
	}

	public long getTotal() {
		return mTotal;
	}
}
