package com.wd.jnibean.receivestruct.receivesystemstruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the firmware versions.
 */
public class AutoUpdate {
	private String mLocalFirmwareVersion;
	private String mNewFirmwareVersion;

	public AutoUpdate(String localFirmwareVersion, String newFirmwareVersion) {
		mLocalFirmwareVersion = localFirmwareVersion;
		mNewFirmwareVersion = newFirmwareVersion;
	}

	public String getLocalFirmwareVersion() {
		return mLocalFirmwareVersion;
	}

	public String getNewFirmwareVersion() {
		return mNewFirmwareVersion;
	}
}
