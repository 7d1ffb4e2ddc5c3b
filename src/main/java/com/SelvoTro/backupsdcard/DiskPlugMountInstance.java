/*
 * A daemon thread asks the disk for its disk list every CHECK_INTERVAL while the device status is
 * 1. Each answer reaches successRecall, which compares whether a disk nicknamed "sdcard" is
 * present with the previous answer and broadcasts only on a change. initDiskMountThread does
 * nothing while the thread runs. Once the status leaves 1 the loop ends and isRunning clears, so a
 * later call starts a new thread.
 */
package com.SelvoTro.backupsdcard;

import android.content.Intent;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Watches whether an SD card sits in the disk while it is online, and sends "DiskPlugAction" with
 * "DiskPlugKey" "1" when the card is taken out and "0" when one is put in.
 */
public class DiskPlugMountInstance implements WiFiCmdRecallHandle {
	private static final long CHECK_INTERVAL = 5000L;
	private static DiskPlugMountInstance instance;
	private final WifiDeviceHandle mWifiDeviceHandle = new WifiDeviceHandle(this);
	private Boolean isHaveSDCard;
	private boolean isRunning;

	public static synchronized DiskPlugMountInstance getInstance() {
		if (instance == null) {
			instance = new DiskPlugMountInstance();
		}
		return instance;
	}

	public synchronized void initDiskMountThread() {
		if (isRunning) {
			return;
		}
		isRunning = true;
		// A null state means the first answer after a start only records the baseline and sends no
		// broadcast.
		isHaveSDCard = null;
		Thread watcher = new Thread() {
			@Override
			public void run() {
				// The status is checked before each request, so nothing is sent if the device is
				// not at status 1 when the thread starts.
				while (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					mWifiDeviceHandle.sendGetDiskInfo();
					try {
						Thread.sleep(CHECK_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
				isRunning = false;
			}
		};
		watcher.setDaemon(true);
		watcher.start();
	}

	@Override
	public void successRecall(int commandSendID) {
		boolean haveSDCard = false;
		for (DiskInfo diskInfo : mWifiDeviceHandle.getDiskInfoList().getmListDiskInfo()) {
			// Any one disk nicknamed "sdcard" is enough: the list [hdd, sdcard] gives true.
			haveSDCard |= diskInfo.getNickySecond().equalsIgnoreCase("sdcard");
		}
		// The null check comes first because comparing a null Boolean with a boolean would throw
		// on unboxing. For example, true before and false now sends "1".
		if (isHaveSDCard != null && isHaveSDCard != haveSDCard) {
			LogWD.writeMsg(this, 2, "successRecall() haveSDCard = " + haveSDCard);
			Intent intent = new Intent("DiskPlugAction");
			intent.putExtra("DiskPlugKey", haveSDCard ? "0" : "1");
			WDApplication.getInstance().sendBroadcast(intent);
		}
		isHaveSDCard = haveSDCard;
	}

	/**
	 * Errors change nothing, and the next poll tries again.
	 */
	@Override
	public void errorRecall(int commandSendID) {
	}
}
