package com.wd.jnibean;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): a disk found by the LAN
 * search: its serial number, address, WiFi name, model and HTTP port.
 */
public class DeviceInfo {
	private String mId;
	private String mIp;
	private String mSSID;
	private String mName;
	private int mPort;

	public DeviceInfo(String id, String ip, String ssid, String name, int port) {
		mId = id;
		mIp = ip;
		mSSID = ssid;
		mName = name;
		mPort = port;
	}

	public String getmId() {
		return mId;
	}

	public String getmIp() {
		return mIp;
	}

	public String getSSID() {
		return mSSID;
	}

	public String getmName() {
		return mName;
	}

	public int getmPort() {
		return mPort;
	}
}
