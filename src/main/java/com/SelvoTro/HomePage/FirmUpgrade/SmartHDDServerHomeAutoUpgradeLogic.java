package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;

/**
 * Firmware upgrade of the "Mobile Bao" and "D1" disks, with the firmware fetched from the server.
 */
public class SmartHDDServerHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade {
	private final Handler mHandler;

	public SmartHDDServerHomeAutoUpgradeLogic(Handler cmdHandler) {
		mHandler = cmdHandler;
	}

	/** The server upgrade comes with the firmware-upgrade issue. */
	@Override
	public void sendGetUpgrade() {
	}

	@Override
	public void sendFrameUpgradeCmd() {
	}
}
