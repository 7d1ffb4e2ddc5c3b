package com.jni;

/**
 * Stand-in for the storage SDK's native module, which can't be had here (see StorageDeviceCommand):
 * holds the command handle of the connected storage device, null while none is connected.
 */
public class UStorageDeviceModule {
	private static UStorageDeviceModule instance;

	public volatile StorageDeviceCommand gStorageCommandHandle;

	public static synchronized UStorageDeviceModule getInstance() {
		if (instance == null) {
			instance = new UStorageDeviceModule();
		}
		return instance;
	}
}
