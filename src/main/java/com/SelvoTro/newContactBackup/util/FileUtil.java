package com.SelvoTro.newContactBackup.util;

import java.io.File;

/**
 * The local files of the contacts backup.
 */
public class FileUtil {

	/** Makes the folder (and its parents) unless it is there; true if it is there afterwards. */
	public static boolean isFolderCreated(String dir) {
		File folder = new File(dir);
		return folder.isDirectory() || folder.mkdirs();
	}

	/** Deletes the file if it is there; true if it is gone afterwards. */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return !file.exists() || file.delete();
	}
}
