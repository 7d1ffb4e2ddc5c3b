/*
 * Holds a WiFi network's SSID and password for joining it; the SSID is fixed when built, while the
 * password can be replaced later.
 */
package valsadex.BasicHandleRelated.wifimanage;

/**
 * A WiFi network to join and its password.
 */
public class SmartWiFiConnectBean {
	private String SSID;
	private String passWord;

	public SmartWiFiConnectBean(String ssid, String passWord) {
		this.SSID = ssid;
		this.passWord = passWord;
	}

	public String getSSID() {
		return SSID;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}
