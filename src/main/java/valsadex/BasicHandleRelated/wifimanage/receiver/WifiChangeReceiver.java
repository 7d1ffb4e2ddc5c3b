package valsadex.BasicHandleRelated.wifimanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Hears the phone's WiFi and network changes.
 */
public class WifiChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogWD.writeMsg(this, 2, "onReceive() action = " + intent.getAction());
	}
}
