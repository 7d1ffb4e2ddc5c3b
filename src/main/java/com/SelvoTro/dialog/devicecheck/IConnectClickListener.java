package com.SelvoTro.dialog.devicecheck;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * The WiFi password dialog's connect button.
 */
public interface IConnectClickListener {
	void connectCustomWiFi(SmartWiFiConnectBean info);
}
