package com.SelvoTro.HomePage.FirmUpgrade;

/**
 * A disk's firmware upgrade. It reports to the home page's handler: what 16 with the version in
 * obj when a firmware is ready on the disk, what 18 when the upgrade command failed.
 */
public interface ISmartHDDAutoUpgrade {
	/** Asks the disk for its version and gets a newer firmware onto it. */
	void sendGetUpgrade();

	/** Starts flashing the firmware that is on the disk. */
	void sendFrameUpgradeCmd();
}
