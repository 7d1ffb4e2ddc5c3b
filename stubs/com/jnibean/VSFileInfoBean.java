package com.jnibean;

/**
 * Stand-in for the storage SDK's file entry bean (see com.jni.StorageDeviceCommand). The name stays
 * null until the device fills the bean; the modify time is in seconds.
 */
public class VSFileInfoBean {
	private String mFileName;
	private String mFilePath;
	private long mFileSize;
	private boolean mIsFile;
	private long mModifyTime;

	public String getmFileName() {
		return mFileName;
	}

	public void setmFileName(String fileName) {
		mFileName = fileName;
	}

	public String getmFilePath() {
		return mFilePath;
	}

	public void setmFilePath(String filePath) {
		mFilePath = filePath;
	}

	public long getmFileSize() {
		return mFileSize;
	}

	public void setmFileSize(long fileSize) {
		mFileSize = fileSize;
	}

	public boolean ismIsFile() {
		return mIsFile;
	}

	public void setmIsFile(boolean isFile) {
		mIsFile = isFile;
	}

	public long getmModifyTime() {
		return mModifyTime;
	}

	public void setmModifyTime(long modifyTime) {
		mModifyTime = modifyTime;
	}
}
