package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): a WebDAV transfer between a
 * phone file and a URL-encoded device path: upload (2112, the device path is the folder and the
 * name is given), download (2111), a new folder (2115) or a delete (2113), these two with the
 * device path alone.
 */
public class WebDavFileTransfer {
	private String mLocalPath;
	private String mDevicePath;
	private String mSaveName;

	public WebDavFileTransfer(String localPath, String devicePath, String saveName) {
		mLocalPath = localPath;
		mDevicePath = devicePath;
		mSaveName = saveName;
	}

	public String getLocalPath() {
		return mLocalPath;
	}

	public String getDevicePath() {
		return mDevicePath;
	}

	public String getSaveName() {
		return mSaveName;
	}
}
