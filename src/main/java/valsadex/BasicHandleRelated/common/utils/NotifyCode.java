/*
 * Packs an action, a numeric code and an info text into an Intent and broadcasts it through the
 * application instance, so receivers of that action read the extras "code" and "info".
 */
package valsadex.BasicHandleRelated.common.utils;

import android.content.Intent;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * App-wide notices, sent as global broadcasts.
 */
public class NotifyCode {
	public static void sendBoradcastNotify(String action, int code, String info) {
		Intent intent = new Intent(action);
		intent.putExtra("code", code);
		intent.putExtra("info", info);
		WDApplication.getInstance().sendBroadcast(intent);
	}
}
