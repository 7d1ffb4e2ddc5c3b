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
	private FileListDataSourceOpt mOpt = new FileListDataSourceOpt();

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

	/** The session's file-list operations on the disk. */
	public FileListDataSourceOpt getOpt() {
		return mOpt;
	}

	/** A guest may not delete files of the disk. */
	public boolean isDeleteHide() {
		return "guest".equals(mRegistDeviceUserInfo.getUserInfoBean().getUname());
	}
}
