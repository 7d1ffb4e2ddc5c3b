package valsadex.BasicHandleRelated.userregister;

/**
 * The device registration engine: finds the disk, logs in and keeps the login records.
 */
public class DeviceRegisterHandle {

	/** Whether a last-login record exists; loads it as the current registration. */
	public boolean getDatabaseLastLoginInfo() {
		return false;
	}
}
