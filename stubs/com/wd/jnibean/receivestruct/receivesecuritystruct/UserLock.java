package com.wd.jnibean.receivestruct.receivesecuritystruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): whether a user of the disk is
 * locked out (the guest user, switched by the settings).
 */
public class UserLock {
	private String mUserName;
	private boolean mUserLock;

	public UserLock(String userName, boolean userLock) {
		mUserName = userName;
		mUserLock = userLock;
	}

	public String getUserName() {
		return mUserName;
	}

	public boolean isUserLock() {
		return mUserLock;
	}
}
