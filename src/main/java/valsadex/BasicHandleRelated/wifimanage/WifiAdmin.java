package valsadex.BasicHandleRelated.wifimanage;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's WiFi.
 */
public class WifiAdmin {
	private final WifiManager mWifiManager;

	public WifiAdmin(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** The SSID of the WiFi the phone is on, with its quotes, as WifiInfo gives it. */
	public String getWifiInfoSSID() {
		return mWifiManager.getConnectionInfo().getSSID();
	}
}
