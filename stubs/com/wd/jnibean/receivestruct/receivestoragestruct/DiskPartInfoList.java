package com.wd.jnibean.receivestruct.receivestoragestruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the partitions of one disk.
 */
public class DiskPartInfoList {
	private List<DiskPartInfo> mListDiskPartInfo = new ArrayList<DiskPartInfo>();

	public List<DiskPartInfo> getListDiskPartInfo() {
		return mListDiskPartInfo;
	}
}
