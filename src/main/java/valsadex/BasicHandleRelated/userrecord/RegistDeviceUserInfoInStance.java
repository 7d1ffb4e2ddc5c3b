package valsadex.BasicHandleRelated.userrecord;

import valsadex.BasicHandleRelated.datasourceopt.FileListDataSourceOpt;

/**
 * The current device session: its registration and its status (1 = online, 2 = offline).
 */
public class RegistDeviceUserInfoInStance {
	private static RegistDeviceUserInfoInStance instance;
	private RegistDeviceUserInfo mRegistDeviceUserInfo = new RegistDeviceUserInfo();
	private int mDeviceStatus = 2;
	private int mCurShowStatus = 2;
	private FileListDataSourceOpt mOpt;

	public static synchronized RegistDeviceUserInfoInStance getInstance() {
		if (instance == null) {
			instance = new RegistDeviceUserInfoInStance();
		}
		return instance;
	}

	public RegistDeviceUserInfo getRegestDeviceUserInfo() {
		return mRegistDeviceUserInfo;
	}

	public void setRegestDeviceUserInfo(RegistDeviceUserInfo info) {
		mRegistDeviceUserInfo = info;
	}

	public int getDeviceStatus() {
		return mDeviceStatus;
	}

	public void setDeviceStatus(int status) {
		mDeviceStatus = status;
	}

	public void setCurShowStatus(int status) {
		mCurShowStatus = status;
	}

	/** The data source of the file list open now, which screens opened from it follow; null when none shares one. */
	public FileListDataSourceOpt getOpt() {
		return mOpt;
	}

	public void setOpt(FileListDataSourceOpt opt) {
		mOpt = opt;
	}
}
