package com.jnibean;

import java.io.RandomAccessFile;

/**
 * Stand-in for the storage SDK's open-file handle (see com.jni.StorageDeviceCommand): here the open
 * file of the disk folder.
 */
public class VSFileInfoObject {
	public RandomAccessFile mFile;
}
