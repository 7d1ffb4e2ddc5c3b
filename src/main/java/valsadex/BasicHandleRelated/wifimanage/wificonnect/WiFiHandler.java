package valsadex.BasicHandleRelated.wifimanage.wificonnect;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * Joins a WiFi network with its password and tells the one listener the result.
 */
public class WiFiHandler {
	private static WiFiHandler instance;
	private IWiFiHandlerRecall mRecallHandler;

	public static synchronized WiFiHandler getInstance() {
		if (instance == null) {
			instance = new WiFiHandler();
		}
		return instance;
	}

	public void setRecallHandler(IWiFiHandlerRecall recallHandler) {
		mRecallHandler = recallHandler;
	}

	/** Joins the network as WPA with the given password; true when the phone switched to it. */
	public boolean connectWiFi(SmartWiFiConnectBean info) {
		WifiManager wifiManager = (WifiManager) WDApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + info.getSSID().replace("\"", "") + "\"";
		config.preSharedKey = "\"" + info.getPassWord() + "\"";
		int networkId = wifiManager.addNetwork(config);
		boolean isConnect = networkId != -1 && wifiManager.enableNetwork(networkId, true);
		LogWD.writeMsg(this, 2, "connectWiFi() ssid = " + config.SSID + " isConnect = " + isConnect);
		if (mRecallHandler != null) {
			if (isConnect) {
				mRecallHandler.connectWifiSuccessNotify();
			} else {
				mRecallHandler.connectWifiFailNotify();
			}
		}
		return isConnect;
	}
}
