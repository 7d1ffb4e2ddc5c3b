package com.jni;

/**
 * Stand-in for the storage SDK's AOA device part (see StorageDeviceCommand): the firmware info that
 * aoaGetFirmInfo fills.
 */
public class AOADeviceHandle {

	public static class AOADeviceFirmInfo {
		private String mFwVersion;

		public String getFwVersion() {
			return mFwVersion;
		}

		public void setFwVersion(String fwVersion) {
			mFwVersion = fwVersion;
		}
	}
}
