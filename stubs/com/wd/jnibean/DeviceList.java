package com.wd.jnibean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the disks the LAN search found.
 */
public class DeviceList {
	private List<DeviceInfo> mListDeviceInfo = new ArrayList<DeviceInfo>();

	public List<DeviceInfo> getmListDeviceInfo() {
		return mListDeviceInfo;
	}
}
