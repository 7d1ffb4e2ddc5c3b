package com.SelvoTro.dialog.devicecheck;

/**
 * What DeviceCheckHandler reports to the device check screen; called off the UI thread.
 */
interface IDeviceCheckView {
	/** The download speed in bytes per second. */
	void showInternetSpeed(int speed);

	void showConnectDevicePB(boolean isShow);

	/** DeviceCheckHandler.GETINTERNETSPEEDERROR or INTERNETTESTEND. */
	void errorRecall(int type);
}
