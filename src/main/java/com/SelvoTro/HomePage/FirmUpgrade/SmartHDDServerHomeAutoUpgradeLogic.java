/*
 * Drives a firmware upgrade as a chain of device commands, each step started from the callback of
 * the one before it in mWiFiCmdRecallHandle or mCheckFwVersionCallback. State passes between steps
 * through fields: the server's answer in mFwVersionUpdataInfo, the writable roots in adlist and
 * the downloaded copy in serverFWPath. getUpgradeFolder and sendFrameUpgradeCmd need both the
 * server check and the roots step done first.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.os.Handler;
import android.os.Message;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;

import java.io.File;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Firmware upgrade of the "Mobile Bao" and "D1" disks, with the firmware fetched from the server:
 * 146 (the disk's version) → server check → 410 (the writable roots) → 2101 (is the firmware in
 * "&lt;root&gt;/.vst/upgrade/"?) → yes: what 16 with the version; no: download and upload it (2112),
 * then ask again (a failed upload ends the upgrade). sendFrameUpgradeCmd() sends the upgrade
 * command; its failure is what 18.
 */
public class SmartHDDServerHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade {
	private Handler mCmdHandler;
	private WifiDeviceHandle mWifiDeviceHandle;
	private AclDirList adlist;
	private FwVersionUpdataInfo mFwVersionUpdataInfo;
	private CheckServerFwVersion checkserverfwversion = new CheckServerFwVersion();
	private String serverFWPath;

	public SmartHDDServerHomeAutoUpgradeLogic(Handler cmdHandler) {
		mCmdHandler = cmdHandler;
		// mWiFiCmdRecallHandle is a field initializer, so it is already set when the constructor
		// body passes it here.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}

	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 0x4000, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
			switch (commandSendID) {
				case 146:
					checkserverfwversion.startCheckFwVersion(mCheckFwVersionCallback, mWifiDeviceHandle.getAutoUpdate());
					break;
				case 410:
					adlist = mWifiDeviceHandle.getAdlist();
					// With no writable root the chain stops here and nothing is reported to the
					// handler.
					if (adlist != null && adlist.getListWriteAclInfo().size() > 0) {
						// Depth 0 asks only about the firmware file itself; success (2101) means
						// it is already on the disk, failure means it must be downloaded.
						mWifiDeviceHandle.getFileListWithDepth(getUpgradeFolder() + mFwVersionUpdataInfo.getFwname(), 0);
					}
					break;
				case 2101:
					Message msg = new Message();
					msg.what = 16;
					msg.obj = mFwVersionUpdataInfo.getFwver();
					mCmdHandler.sendMessage(msg);
					break;
				case 2112:
					// After an upload the local copy is no longer needed; starting over from the
					// version query lets the check find the file on the disk this time.
					deleteServerFireware();
					sendGetUpgrade();
					break;
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			LogWD.writeMsg(this, 0x4000, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " error = " + mWifiDeviceHandle.getErrorInfo());
			switch (commandSendID) {
				case 147:
				case 196:
					mCmdHandler.sendEmptyMessage(18);
					break;
				case 2112:
					// No retry: a failed upload would fail again.
					deleteServerFireware();
					break;
				case 2101:
					checkserverfwversion.downloadFWHandler();
					break;
			}
		}
	};

	private CheckServerFwVersion.CheckFwVersionCallback mCheckFwVersionCallback = new CheckServerFwVersion.CheckFwVersionCallback() {
		@Override
		public void getNewFwVersion(boolean isNewFwVersion, FwVersionUpdataInfo updataInfo) {
			LogWD.writeMsg(this, 0x4000, "getNewFwVersion() isNew = " + isNewFwVersion);
			// An older or equal server firmware, or a failed check, ends the upgrade here without
			// any message.
			if (isNewFwVersion && updataInfo != null) {
				mFwVersionUpdataInfo = updataInfo;
				mWifiDeviceHandle.sendGetRootArray();
			}
		}

		@Override
		public void downLoadFWResult(boolean isSuccess, String path) {
			LogWD.writeMsg(this, 0x4000, "downLoadFWResult() isSuccess = " + isSuccess + " filePath = " + path);
			if (isSuccess && path != null) {
				serverFWPath = path;
				// Called on the download's worker thread; a failed download sends nothing, so the
				// upgrade stops.
				mWifiDeviceHandle.sendUploadCommand(serverFWPath, mFwVersionUpdataInfo.getFwname(), getUpgradeFolder());
			}
		}
	};

	private String getUpgradeFolder() {
		// Always the first writable root, so this needs adlist from step 410 with at least one
		// entry.
		return adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/";
	}

	@Override
	public void sendGetUpgrade() {
		LogWD.writeMsg(this, 0x4000, "sendGetUpgrade()");
		mWifiDeviceHandle.sendGetFWUpgradeVersion();
	}

	@Override
	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this, 0x4000, "sendFrameUpgradeCmd()");
		mWifiDeviceHandle.sendServerFWUpgradeCmd(getUpgradeFolder() + mFwVersionUpdataInfo.getFwname());
	}

	private void deleteServerFireware() {
		if (serverFWPath != null) {
			new File(serverFWPath).delete();
		}
	}
}
