/*
 * Runs a firmware upgrade for a device reached over WiFi by chaining asynchronous commands through
 * a WifiDeviceHandle, whose results come back to mWiFiCmdRecallHandle. After command 146 succeeds,
 * a device named "Mobile Bao" whose local firmware is older than the bundled version triggers a
 * root-array request. Command 410 then returns writable directories, and the first one is used to
 * check whether the bundled firmware file is already under .vst/upgrade. If it is, the caller's
 * Handler gets message 16; if not, the file is copied from assets to external storage and
 * uploaded, then the local copy is deleted and the upgrade version is requested again. The
 * callbacks fill mAutoUpdate and adlist, and later steps read them, so the calls must come in this
 * order.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SmartHDDMobileHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade {
	
	
	/**
	 * Bundled firmware version; with the dots removed it compares as the integer 2000236.
	 */
	public static final String UPLOAD_FIREWARE_VERSION_STR = "2.000.236";
	private AutoUpdate mAutoUpdate = null;
	// 可写目录列表，用于拼接固件路径
	private AclDirList adlist;
	/**
	 * Asset file name, also used for the copy on external storage and for the file checked and
	 * uploaded on the device; its suffix matches UPLOAD_FIREWARE_VERSION_STR.
	 */
	public static final String firewareName=
		    "fw-7620-WiFiDGRJ-valsadex-Mobile-2.000.236";
	/**
	 * Receives the results of commands sent by mWifiDeviceHandle, keyed by command ID; IDs not
	 * listed in either switch are ignored.
	 */
	WiFiCmdRecallHandle mWiFiCmdRecallHandle=new WiFiCmdRecallHandle() {
		
		@Override
		public void successRecall(int commandSendID) {
			String curDeviceName;
			String firePath ;
			if (mWifiDeviceHandle != null) {
				LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle successRecall() commandSendID = " + commandSendID);
				switch (commandSendID) {
				//2101获取固件文件是否存在返回的成功指令成功
				case 2101:
					// The existence check succeeded, so the file is already on the device and
					// nothing is uploaded; the caller gets what=16 with the bundled version
					// string.
					LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在成功处理_停止固件升级判断");
					Message smessage=new Message();
					smessage.what=16;
					smessage.obj=UPLOAD_FIREWARE_VERSION_STR;
					mCmdHandler.sendMessage(smessage);
					break;
				//2112上传固件成功指令成功
				case 2112:
					LogWD.writeMsg(this, 16384, "固件升级_上传固件成功处理");
					// The upload finished, so the local copy on external storage is removed and
					// the upgrade version is queried again.
					deleteFireware();
					sendGetUpgrade();
					break;

				//146
				case 146:
					curDeviceName=RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
					LogWD.writeMsg(this,16384, "固件升级_当前设备的名称为: "+curDeviceName);
					// Stored here so isCanUpgrade below can use it, and so isCanUpgradeAble and
					// checkFirmwareVersion can use it later.
					mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
					// The chain continues only for "Mobile Bao" whose local firmware is below
					// 2000236; otherwise it stops here.
					if (curDeviceName != null && TextUtils.equals(curDeviceName, "Mobile Bao")
							&& isCanUpgrade()) {
						mWifiDeviceHandle.sendGetRootArray();
					}

					break;
				//410
				case 410:
					// Kept in a field because sendUploadFile and sendFrameUpgradeCmd build device
					// paths from its first entry.
					adlist = mWifiDeviceHandle.getAdlist();
					// With no writable directory the chain stops without notice; otherwise a
					// depth-0 listing of the firmware path serves as the existence check, answered
					// as command 2101.
					if (adlist != null && adlist.getListWriteAclInfo().size() > 0){
						firePath = adlist.getListWriteAclInfo().get(0).getPath()+ "/.vst/upgrade/" + firewareName;
						//2101
						LogWD.writeMsg(this, 16384, "固件升级_查询固件是否存在路径为: "+firePath);
						mWifiDeviceHandle.getFileListWithDepth(firePath, 0);
					}
					break;
					
				}
			}
		}
		
		@Override
		public void errorRecall(int commandSendID) {
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 16384, "mWiFiCmdRecallHandle errorRecall() commandSendID = " + commandSendID + " errorCode = " + errorCode);
			switch (commandSendID) {
			
			//2101获取固件文件是否存在返回的失败指令失败
			case 2101:
				LogWD.writeMsg(this, 16384, "固件升级_获取固件文件是否存在失败处理(上传固件)");
				// A failed existence check is taken to mean the file is absent, so the firmware is
				// uploaded.
				sendUploadFile();
				break;
			//2112上传固件指令失败
			case 2112:
				LogWD.writeMsg(this, 16384, "固件升级_上传固件失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
				// A failed upload is handled like a successful one: the local copy is removed and
				// the version is requested again.
				deleteFireware();
				sendGetUpgrade();
				break;
				
			//147 196
			case 147:
			case 196:
				LogWD.writeMsg(this, 16384, "固件升级_升级命令发送失败错误信息为: " + mWifiDeviceHandle.getErrorInfo());
				// Either failure reaches the caller as empty message 18.
				mCmdHandler.sendEmptyMessage(18);
				break;					
			}
		}
	};
	// 获取到某一项的内容时用于通知外部的Handler
	private Handler mCmdHandler;
	// 命令发送由其代理完成
	private WifiDeviceHandle mWifiDeviceHandle;

	/**
	 * 构造函数
	 * 
	 * @param cmdHandler
	 *            用于处理相应命令的消息
	 */
	public SmartHDDMobileHomeAutoUpgradeLogic(Handler cmdHandler) {
		this.mCmdHandler = cmdHandler;
		// The handle is given the recall object so every command result comes back into this
		// class.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}

	/**
	 * 获取固件版本号
	 * 
	 */
	@Override
	public void sendGetUpgrade() {
		LogWD.writeMsg(this, 16384, "sendGetUpgrade() 固件升级_获取固件版本号");

		if (mWifiDeviceHandle != null)
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
	}



	/**
	 * 自动升级固件
	 * 
	 */
	@Override
	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this, 16384, "sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
		
		if (mWifiDeviceHandle != null) {
			// Needs adlist set by a successful 410 with at least one writable entry; the target is
			// that directory plus "/.vst/upgrade/" plus firewareName.
			String savePath = adlist.getListWriteAclInfo().get(0).getPath() + "/.vst/upgrade/"+firewareName;
			savePath = Uri.parse(savePath).toString();
			mWifiDeviceHandle.sendServerFWUpgradeCmd(savePath);
		}
	}

	/**
	 * 是否需要上传固件
	 * 
	 * @return true 需要上传 false 不需要上传
	 */
	private boolean isNeedUploadFirmware() {
		LogWD.writeMsg(this, 16384, "isNeedUploadFirmware()");
		// True only when the bundled version is higher than the version the device reports as new.
		boolean isHaveNewFirmware = checkFirmwareVersion();
		LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件: " + isHaveNewFirmware + " __isNeedUploadFirmware__");
		return isHaveNewFirmware;
	}

	/**
	 * 判断是否有新的固件
	 * @return true 需要升级
	 * 			false 不需要升级
	 */
	public boolean isCanUpgrade() {
		LogWD.writeMsg(this, 16384, "isCanUpgrade()");
		// Versions are compared as integers after the dots are removed, e.g. "2.000.200" becomes
		// 2000200, which is below 2000236, so the result is true. Needs mAutoUpdate, which the 146
		// branch sets before calling.
		String LocalVersion = mAutoUpdate.getLocalFirmwareVersion().replace(".", "");
		int localVersion = Integer.parseInt(LocalVersion);
		String newVersion = UPLOAD_FIREWARE_VERSION_STR.replace(".", "");
		int uploadVersion = Integer.parseInt(newVersion);
		LogWD.writeMsg(this, 16384, "isCanUpgrade() LocalVersion = " + localVersion + " newVersion = " + uploadVersion);
		return uploadVersion > localVersion;
	}
	
	
	public boolean isCanUpgradeAble() {
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble()");
		String localVersionStr = null;
		String newVersionStr = null;
		boolean isCanUpgrade = false;
		// Compares the device's new version with its local version instead of the bundled one, and
		// returns false while mAutoUpdate is still null.
		if (mAutoUpdate != null) {
			localVersionStr = mAutoUpdate.getLocalFirmwareVersion();
			String LocalVersion = localVersionStr.replace(".", "");
			int localVersion = Integer.parseInt(LocalVersion);
			newVersionStr = mAutoUpdate.getNewFirmwareVersion();
			String newVersion = newVersionStr.replace(".", "");
			int uploadVersion = Integer.parseInt(newVersion);
			isCanUpgrade = uploadVersion > localVersion;
		}
		LogWD.writeMsg(this, 16384, "isCanUpgradeAble() LocalVersion = " + localVersionStr + " newVersion = " +newVersionStr+ " 是否有升级固件: " + isCanUpgrade);
		return isCanUpgrade;
	}

	/**
	 * 判断固件升级的版本号
	 * 
	 * @return
	 */
	private boolean checkFirmwareVersion() {
		boolean isHaveNewFirmware = false;
		LogWD.writeMsg(this, 16384, "checkFirmwareVersion()");
		if (mAutoUpdate != null) {
			String newVersion = mAutoUpdate.getNewFirmwareVersion().replace(".", "");
			int newFirmwareVersion = Integer.parseInt(newVersion);
			newVersion = UPLOAD_FIREWARE_VERSION_STR.replace(".", "");
			int currentFirmwareVersion = Integer.parseInt(newVersion);
			LogWD.writeMsg(this, 16384, "固件升级_判断是否需要上传固件_命令返回的版本号为: " + newFirmwareVersion + " 本地的版本号为: " + currentFirmwareVersion);
			// True when the bundled 2000236 exceeds the reported new version, e.g. "2.000.100"
			// gives 2000100, so the result is true.
			if (currentFirmwareVersion > newFirmwareVersion) {
				isHaveNewFirmware = true;
			}
		}
		return isHaveNewFirmware;
	}

	/**
	 * 把固件拷贝到SD卡后发送上传固件命令
	 * 
	 */
	public void sendUploadFile() {
		LogWD.writeMsg(this, 16384, "sendUploadFile()");
		boolean writeFirewareToSDCard = writeFirewareToSDCard();
		// If the copy fails, no upload is tried and the version query is sent again.
		if (!writeFirewareToSDCard) {
			sendGetUpgrade();
		} else {
			String filePath = UtilTools.getUTF8CodeInfoFromURL(Environment
					.getExternalStorageDirectory().getPath()
					+ AppPathInfo.app_package_name
					+ "/opensave/"+firewareName);
			String savePath = adlist.getListWriteAclInfo().get(0).getPath()
					+ "/.vst/upgrade/";
			savePath = Uri.parse(savePath).toString();
			String saveName=Uri.parse(firewareName).toString();
			// Uploads the copied file under the bundled name into .vst/upgrade of the first
			// writable directory; the result arrives as command 2112.
			mWifiDeviceHandle.sendUploadCommand(filePath, saveName, savePath);
			LogWD.writeMsg(this, 16384, "固件升级_发送上传固件命令");
		}
	}

	/**
	 * 把固件拷贝到SD卡里面
	 * 
	 * @return true 拷贝成功 false拷贝失败
	 */
	private boolean writeFirewareToSDCard() {
		boolean isSuccess = false;
		LogWD.writeMsg(this, 16384, "writeFirewareToSDCard()");
		try {
			// 先删除文件
			deleteFireware();
			InputStream is = null;
			FileOutputStream fos = null;
			BufferedOutputStream bout = null;
			try {
				is = MainFrameHandleInstance.getInstance().getCurrentContext()
						.getResources().getAssets()
						.open(firewareName);
				fos = new FileOutputStream(Environment.getExternalStorageDirectory().getPath()+"/"+AppPathInfo.app_package_name+"/opensave/"+"/"+firewareName);
				bout = new BufferedOutputStream(fos, 1024);
				byte[] data = new byte[1024];
				int x = 0;
				// read returns -1 at end of stream, which ends the loop; each pass writes exactly
				// the bytes just read.
				while ((x = is.read(data, 0, 1024)) >= 0) {
					bout.write(data, 0, x);
				}
			} finally {
				// The buffered stream is closed first so its remaining bytes are flushed into fos
				// before fos closes.
				if (null != bout) {
					bout.close();
				}
				if (null != fos) {
					fos.close();
				}
				if (null != is) {
					is.close();
				}
			}
			// Reached only if the copy and every close finished; any exception, including a
			// missing asset, leaves the result false.
			isSuccess = true;
		} catch (Exception e) {
			LogWD.writeMsg(this, 16384, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
			LogWD.writeMsg(e);
		}
		return isSuccess;
	}

	/**
	 * 删除固件文件
	 */
	private void deleteFireware() {
		LogWD.writeMsg(this, 16384, "deleteFireware()");
		File file = new File(Environment.getExternalStorageDirectory().getPath()+"/"+AppPathInfo.app_package_name+"/opensave/"+"/"+firewareName);
		// A missing file is not an error, and the result of delete is not checked.
		if (file.exists()) {
			file.delete();
		}
	}

}
