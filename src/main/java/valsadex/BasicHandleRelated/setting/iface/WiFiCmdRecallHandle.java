package valsadex.BasicHandleRelated.setting.iface;

/**
 * Result of a device command sent by WifiDeviceHandle, by command id; called off the UI thread.
 */
public interface WiFiCmdRecallHandle {
	void successRecall(int commandSendID);

	void errorRecall(int commandSendID);

	/** The progress of a long command (WifiDeviceHandle keeps it); most commands tell none. */
	default void processRecall(int commandSendID) {
	}
}
