/*
 * Plain holder that StorageDeviceCommand.vsDiskInfo fills, setting used size to total minus
 * available and the partition count to 1.
 */
package com.jnibean;

/**
 * Stand-in for the storage SDK's disk info bean (see com.jni.StorageDeviceCommand); sizes in bytes.
 */
public class VSDiskInfoBean {
	private long mTotalSize;
	private long mAvailSize;
	private int mPartNumb;
	private long mUsedSize;

	public long getmTotalSize() {
		return mTotalSize;
	}

	public void setmTotalSize(long totalSize) {
		mTotalSize = totalSize;
	}

	public long getmAvailSize() {
		return mAvailSize;
	}

	public void setmAvailSize(long availSize) {
		mAvailSize = availSize;
	}

	public int getmPartNumb() {
		return mPartNumb;
	}

	public void setmPartNumb(int partNumb) {
		mPartNumb = partNumb;
	}

	public long getmUsedSize() {
		return mUsedSize;
	}

	public void setmUsedSize(long usedSize) {
		mUsedSize = usedSize;
	}
}
