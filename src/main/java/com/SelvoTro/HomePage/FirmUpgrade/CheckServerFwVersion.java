package com.SelvoTro.HomePage.FirmUpgrade;

import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

/**
 * Asks the firmware server for a newer firmware of the disk and downloads it.
 */
public class CheckServerFwVersion {

	public interface CheckFwVersionCallback {
		void getNewFwVersion(boolean isNewFwVersion, FwVersionUpdataInfo updataInfo);

		void downLoadFWResult(boolean isSuccess, String localFilePath);
	}

	/** The server check comes with the firmware-upgrade issue. */
	public void startCheckFwVersion(CheckFwVersionCallback callback, AutoUpdate deviceInfo) {
	}

	public void downloadFWHandler() {
	}
}
