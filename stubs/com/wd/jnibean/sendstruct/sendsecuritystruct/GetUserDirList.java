package com.wd.jnibean.sendstruct.sendsecuritystruct;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): asks for the root folders
 * the user may write to (command 410).
 */
public class GetUserDirList {
	public GetUserDirList(String userName, String ip, int port) {
	}
}
