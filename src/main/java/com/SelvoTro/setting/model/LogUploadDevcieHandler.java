package com.SelvoTro.setting.model;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;

import java.io.File;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * Uploads the app's zipped log into the folder "Log" of the disk's first root folder. Setting the
 * view's recall handler starts an upload: the roots are read (410), the log folder is looked for
 * (2101) and made when it is missing (2115); the view hears 2101 or 2115 when the folder is ready
 * and then calls uploadLog (2112). Errors of 410, 2112 and 2115 go to the view.
 */
public class LogUploadDevcieHandler implements WiFiCmdRecallHandle {
	private static final String LOG_FOLDER = "Log";
	private static LogUploadDevcieHandler instance;
	private final WifiDeviceHandle mWifiDeviceHandle = new WifiDeviceHandle(this);
	private WiFiCmdRecallHandle mViewRecallHandle;
	private volatile boolean isCanUpload;
	private String mDeviceLogFolder;

	public static synchronized LogUploadDevcieHandler getInstance() {
		if (instance == null) {
			instance = new LogUploadDevcieHandler();
		}
		return instance;
	}

	public void setCmdViewRecallHandler(WiFiCmdRecallHandle recallHandle) {
		mViewRecallHandle = recallHandle;
		isCanUpload = true;
		mWifiDeviceHandle.sendGetRootArray();
	}

	public void uploadLog(String localZipPath) {
		LogWD.writeMsg(this, 8192, "uploadLog() " + localZipPath + " -> " + mDeviceLogFolder);
		mWifiDeviceHandle.sendUploadCommand(localZipPath, new File(localZipPath).getName(), mDeviceLogFolder);
	}

	public void deleteLocalLog(String localZipPath) {
		new File(localZipPath).delete();
	}

	public boolean isCanUpload() {
		return isCanUpload;
	}

	public void setCanUpload(boolean canUpload) {
		isCanUpload = canUpload;
	}

	@Override
	public void successRecall(int commandSendID) {
		if (commandSendID == 410) {
			List<AclPathInfo> roots = mWifiDeviceHandle.getAdlist().getListAclInfo();
			if (roots.isEmpty()) {
				mViewRecallHandle.errorRecall(410);
				return;
			}
			mDeviceLogFolder = UtilTools.getURLCodeInfoFromUTF8(roots.get(0).getPath() + "/" + LOG_FOLDER);
			mWifiDeviceHandle.getFileListWithDepth(mDeviceLogFolder, 0);
		} else {
			mViewRecallHandle.successRecall(commandSendID);
		}
	}

	@Override
	public void errorRecall(int commandSendID) {
		LogWD.writeMsg(this, 8192, "errorRecall() " + commandSendID + " error = " + mWifiDeviceHandle.getErrorCode());
		if (commandSendID == 2101) {
			new WifiDiskWebDavJNIDaoImpl().sendMkcolFolderCommand(mDeviceLogFolder, mWifiDeviceHandle);
		} else {
			mViewRecallHandle.errorRecall(commandSendID);
		}
	}
}
