package valsadex.BasicHandleRelated.userregister;

import com.wd.jnibean.taskreceive.RecErrorInfo;

import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

/**
 * What the registration engine reports; called off the UI thread.
 */
public interface IRecallRegistHandle {
	void noWifiNotify();

	void noDeviceNotify();

	void multiDeviceNotify();

	void needPwdNotify(String devID);

	void registerSuccessNotify(String devID, int isMatch);

	void registerFailNotify(String devID, int regStatus, RecErrorInfo errInfo);

	void deviceOnlineHandle();

	void deviceOfflineHandle();

	/** 27 LAN, 28 the disk's WiFi, 29 remote, 7 failed, 20104030 wrong admin password. */
	void updataConnectStatus(int status);

	void wifiConnectFailHandler(SmartWiFiConnectBean connectInfo);
}
