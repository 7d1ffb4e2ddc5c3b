package com.renvenix.utils;

/**
 * Path helpers of the storage layer.
 */
public class FileUtil {
	public static boolean pathIsEmpty(String path) {
		return path == null || path.length() == 0;
	}
}
