package com.renvenix.filemanager.localfilemanager;

/**
 * The phone's own storage seen as a device of the storage layer.
 */
public class LocalFileDevices {

	/** The phone's own storage has no firmware, so there is no version to read: -1. */
	public static int getLocalDeviceFrVersion() {
		return -1;
	}
}
