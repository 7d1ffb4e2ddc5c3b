package com.wd.jnibean.receivestruct.receivesecuritystruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): one root folder of the device.
 */
public class AclPathInfo {
	private String mPath;

	public AclPathInfo(String path) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}
}
