package valsadex.BasicHandleRelated.common.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on the phone's storage.
 */
public class AppPathInfo {
	/** The app's folder under the external storage, joined with a separator by the callers. */
	public static String app_package_name = "WiFiDisk";
	/** The phone's primary storage, and a second storage (an SD card) once the explorer found one. */
	public static String app_sdcard = Environment.getExternalStorageDirectory().getPath();
	public static String app_second_sdcard;

	public static void setSecondCardPath(String path) {
		app_second_sdcard = path;
	}

	public static String getAppPath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator + app_package_name;
	}

	public static String getLogPath() {
		return getAppPath() + File.separator + "log";
	}

	public static String getCachePath() {
		return getAppPath() + File.separator + "cache";
	}
}
