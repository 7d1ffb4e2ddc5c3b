package valsadex.BasicHandleRelated.wifimanage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * Hears the phone's WiFi and network changes: once the phone is on a WiFi, the disk is looked
 * for again unless it is online.
 */
public class WifiChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		LogWD.writeMsg(this, 2, "onReceive() action = " + intent.getAction());
		if (UtilTools.getNetworkConnectType(context) == 1) {
			MainFrameHandleInstance.getInstance().getDeviceRegHandle().wifiChangedRegisterDeviceMethod();
		}
	}
}
