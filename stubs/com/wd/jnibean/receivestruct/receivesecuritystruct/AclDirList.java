package com.wd.jnibean.receivestruct.receivesecuritystruct;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the root folders of the
 * device, all of them writable by the admin user.
 */
public class AclDirList {
	private List<AclPathInfo> mListAclInfo = new ArrayList<AclPathInfo>();

	public List<AclPathInfo> getListAclInfo() {
		return mListAclInfo;
	}

	public List<AclPathInfo> getListWriteAclInfo() {
		return mListAclInfo;
	}
}
