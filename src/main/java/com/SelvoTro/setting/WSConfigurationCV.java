/*
 * The constructor shows the rows at once from the registered device info, then sends both
 * requests. successRecall stores each answer in its volatile field, and reflushRows rebuilds every
 * row, so the firmware row goes from empty to the version and the disk rows appear once the 606
 * answer has arrived.
 */
package com.SelvoTro.setting;

import android.content.Context;

import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The disk's own information: its model, serial number and WiFi name as it announced them, its
 * firmware version (146) and its disks (606), as the disk answers.
 */
public class WSConfigurationCV extends SettingListCV implements WiFiCmdRecallHandle {
	private final WifiDeviceHandle mWifiDeviceHandle = new WifiDeviceHandle(this);
	private volatile AutoUpdate mAutoUpdate;
	private volatile DiskInfoList mDiskInfoList;

	public WSConfigurationCV(Context context) {
		super(context, null);
		showRows();
		mWifiDeviceHandle.sendGetFWUpgradeVersion();
		mWifiDeviceHandle.sendGetDiskInfo();
	}

	@Override
	protected void showRows() {
		// This is read anew on every rebuild, so these three rows follow the current registration
		// record.
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		addRow(R.string.Settings_Label_DeviceName, device.getDeviceName());
		addRow(R.string.Settings_Label_DeviceSN, device.getDeviceSN());
		addRow(R.string.Settings_Label_DeviceSSID, device.getDeviceSSID());
		addRow(R.string.Settings_Label_FwVersion, mAutoUpdate == null ? "" : mAutoUpdate.getLocalFirmwareVersion());
		if (mDiskInfoList != null) {
			for (DiskInfo disk : mDiskInfoList.getmListDiskInfo()) {
				// The label comes from the disk's second nickname: "SDCard" or "sdcard" gets
				// Settings_Main_Label_bottom2_Title, while "USB" or null gets
				// SmartHDD_Home_Label_Disk; calling equalsIgnoreCase on the constant is null-safe.
				boolean isSDCard = "SDCARD".equalsIgnoreCase(disk.getNickySecond());
				addRow(isSDCard ? R.string.Settings_Main_Label_bottom2_Title : R.string.SmartHDD_Home_Label_Disk, disk.getDiskName());
			}
		}
	}

	@Override
	public void successRecall(int commandSendID) {
		if (commandSendID == 146) {
			mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
		} else if (commandSendID == 606) {
			mDiskInfoList = mWifiDeviceHandle.getDiskInfoList();
		}
		// Any other id leaves both fields as they were but still rebuilds the rows.
		reflushRows();
	}

	/** A question the disk did not answer leaves its row empty. */
	@Override
	public void errorRecall(int commandSendID) {
	}
}
