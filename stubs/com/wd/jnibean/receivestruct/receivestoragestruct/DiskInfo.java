package com.wd.jnibean.receivestruct.receivestoragestruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): one disk of the device.
 */
public class DiskInfo {
	private String mDiskName;
	private String mNickySecond;

	public DiskInfo(String diskName, String nickySecond) {
		mDiskName = diskName;
		mNickySecond = nickySecond;
	}

	public String getDiskName() {
		return mDiskName;
	}

	public String getNickySecond() {
		return mNickySecond;
	}
}
