package com.SelvoTro.newphonebackup.bean;

/**
 * One record of the phonebackup table: a phone picture backed up to a disk (by its serial
 * number), found again by its name, size in bytes and time, and the album it went into.
 */
public class PhoneBackupInfo {
	private int photoId;
	private String sn;
	private String name;
	private long size;
	private long time;
	private String cameraList;

	public PhoneBackupInfo(int photoId, String sn, String name, long size, long time, String cameraList) {
		this.photoId = photoId;
		this.sn = sn;
		this.name = name;
		this.size = size;
		this.time = time;
		this.cameraList = cameraList;
	}

	public int getPhotoId() {
		return photoId;
	}

	public String getSn() {
		return sn;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public long getTime() {
		return time;
	}

	public String getCameraList() {
		return cameraList;
	}
}
