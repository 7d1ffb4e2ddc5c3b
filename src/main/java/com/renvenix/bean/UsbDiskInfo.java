/*
 * Sizes filled in by a disk query. In UStorageDeviceCommandAPI only whether that query returns 0
 * is used, and this class has setters only.
 */
package com.renvenix.bean;

/**
 * Capacity of a disk of the storage device, in bytes.
 */
public class UsbDiskInfo {
	private long diskAllSize;
	private long diskAvailSize;
	private int diskPartNumb;
	private long diskUsedSize;

	public void setDiskAllSize(long diskAllSize) {
		this.diskAllSize = diskAllSize;
	}

	public void setDiskAvailSize(long diskAvailSize) {
		this.diskAvailSize = diskAvailSize;
	}

	public void setDiskPartNumb(int diskPartNumb) {
		this.diskPartNumb = diskPartNumb;
	}

	public void setDiskUsedSize(long diskUsedSize) {
		this.diskUsedSize = diskUsedSize;
	}
}
