package com.jnibean;

/**
 * Stand-in for the storage SDK's time bean (see com.jni.StorageDeviceCommand): times in seconds.
 */
public class FTATimeInfoBean {
	private long mCreateTime;
	private long mModifyTime;

	public void setmCreateTime(long createTime) {
		mCreateTime = createTime;
	}

	public long getmModifyTime() {
		return mModifyTime;
	}

	public void setmModifyTime(long modifyTime) {
		mModifyTime = modifyTime;
	}
}
