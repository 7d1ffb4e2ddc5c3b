/*
 * Sends analytics events through MobclickAgent. Each public module method fixes one event id and
 * passes the caller's attribute map, and newMap builds the common map with a single attribute.
 */
package com.SelvoTro.umengEvent;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics events of the app's modules.
 */
public class UMengEventUtil {
	/**
	 * A new HashMap on each call, so a caller may add further attributes; newMap("action", "open")
	 * gives {action=open}.
	 */
	public static Map<String, String> newMap(String key, String value) {
		Map<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		return map;
	}

	/**
	 * The only call into the analytics library, so every module event goes out with the same
	 * context and map handling.
	 */
	private static void onEvent(Context context, String eventId, Map<String, String> map) {
		MobclickAgent.onEvent(context, eventId, map);
	}

	public static void onPictureModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "picture", map);
	}

	public static void onBaiduCloudModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "baiduCloud", map);
	}

	public static void onContactBackupModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "contactBackup", map);
	}

	public static void onKuKeMovieModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "kukeMovie", map);
	}

	public static void onOneSaveModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "oneSave", map);
	}

	public static void onMovieModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "movie", map);
	}

	public static void onMusicModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "music", map);
	}

	public static void onBackupModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "backup", map);
	}

	public static void onDeviceConnectModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "deviceConnect", map);
	}

	public static void onFileModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "file", map);
	}

	public static void onSettingsModulEvent(Context context, Map<String, String> map) {
		onEvent(context, "settings", map);
	}
}
