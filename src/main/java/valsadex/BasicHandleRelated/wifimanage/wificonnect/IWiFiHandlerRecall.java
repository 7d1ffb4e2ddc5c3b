package valsadex.BasicHandleRelated.wifimanage.wificonnect;

/**
 * Results of joining a WiFi network; called off the UI thread.
 */
public interface IWiFiHandlerRecall {
	void showCenterProgress(boolean isShow);

	void connectWifiSuccessNotify();

	void connectWifiFailNotify();

	void multiWifiNotify();

	void noMatchingWiFiNotify();
}
