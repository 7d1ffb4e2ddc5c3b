package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): a WebDAV transfer between a
 * phone file and a URL-encoded device path: upload (2112, the device path is the folder and the
 * name is given), download (2111), or a new folder (2115, the device path alone); also a delete
 * (2113, the device path alone) or a rename (2114, the new name as the save name). An upload of
 * a range (2120) takes both paths URL-encoded, and from which byte (range) it goes on: option 1
 * starts anew, 2 resumes the unfinished upload.
 */
public class WebDavFileTransfer {
	private String mLocalPath;
	private String mDevicePath;
	private String mSaveName;
	private long mRange;
	private int mUpdateOpt;

	public WebDavFileTransfer(String localPath, String devicePath, String saveName) {
		mLocalPath = localPath;
		mDevicePath = devicePath;
		mSaveName = saveName;
	}

	public WebDavFileTransfer(String localPath, String devicePath, String saveName, long range, int updateOpt) {
		this(localPath, devicePath, saveName);
		mRange = range;
		mUpdateOpt = updateOpt;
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

	public long getRange() {
		return mRange;
	}

	public int getUpdateOpt() {
		return mUpdateOpt;
	}
}
