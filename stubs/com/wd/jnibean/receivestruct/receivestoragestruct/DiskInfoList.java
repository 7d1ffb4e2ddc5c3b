package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the disks of the device.
 */
public class DiskInfoList {
	private List<DiskInfo> mListDiskInfo = new ArrayList<DiskInfo>();

	public List<DiskInfo> getmListDiskInfo() {
		return mListDiskInfo;
	}
}
