/*
 * Shows the app-version row at once, and when the registered device status is 1 it also asks for
 * the firmware version. successRecall stores the answer and rebuilds every row through
 * reflushRows, so showRows then adds the firmware row.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.content.pm.PackageManager;

import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * The app's version, and while the disk is online its firmware version (146).
 */
public class WSAboutCV extends SettingListCV implements WiFiCmdRecallHandle {
	private final WifiDeviceHandle mWifiDeviceHandle = new WifiDeviceHandle(this);
	/**
	 * Volatile because it is written by the answer callback and read by showRows on the main
	 * thread.
	 */
	private volatile AutoUpdate mAutoUpdate;

	public WSAboutCV(Context context) {
		super(context, null);
		showRows();
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
		}
	}

	@Override
	protected void showRows() {
		String appVersion = "";
		try {
			appVersion = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			LogWD.writeMsg(e);
		}
		addRow(R.string.Settings_Label_AppVersion, appVersion);
		if (mAutoUpdate != null) {
			addRow(R.string.Settings_Label_FwVersion, mAutoUpdate.getLocalFirmwareVersion());
		}
	}

	@Override
	public void successRecall(int commandSendID) {
		// The command id is not checked: any success rereads the AutoUpdate from the handle.
		mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
		reflushRows();
	}

	/** Without an answer the disk's version is not shown. */
	@Override
	public void errorRecall(int commandSendID) {
	}
}
