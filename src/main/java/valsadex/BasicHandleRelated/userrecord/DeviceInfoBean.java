/*
 * Holds a registered device's fields. DeviceRegisterHandle sets the serial, IP and SSID before
 * logging in, and WifiDeviceHandle reads the IP and port to address its requests.
 */
package valsadex.BasicHandleRelated.userrecord;

/**
 * The device of a registration: its id, address, model name and WiFi.
 */
public class DeviceInfoBean {
	/**
	 * Compared with the id each LAN search reports, to pick the last-used device.
	 */
	private String deviceSN;
	private String deviceIP;
	private int port;
	private String deviceName;
	private String deviceSSID;

	public String getDeviceSN() {
		return deviceSN;
	}

	public void setDeviceSN(String deviceSN) {
		this.deviceSN = deviceSN;
	}

	public String getDeviceIP() {
		return deviceIP;
	}

	public void setDeviceIP(String deviceIP) {
		this.deviceIP = deviceIP;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceSSID() {
		return deviceSSID;
	}

	public void setDeviceSSID(String deviceSSID) {
		this.deviceSSID = deviceSSID;
	}
}
