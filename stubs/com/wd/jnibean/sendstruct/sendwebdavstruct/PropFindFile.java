package com.wd.jnibean.sendstruct.sendwebdavstruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): a WebDAV PROPFIND of a
 * URL-encoded device path (command 2101); depth 0 asks whether the path exists.
 */
public class PropFindFile {
	private String mPath;
	private int mDepth = 1;

	public PropFindFile(String path, String ip, int port) {
		mPath = path;
	}

	public String getPath() {
		return mPath;
	}

	public void setDepth(int depth) {
		mDepth = depth;
	}
}
