/*
 * Runs a firmware upgrade of a connected storage device, choosing between firmware downloaded from
 * a server and a copy bundled in the app's assets. Command results come back through
 * mWiFiCmdRecallHandle, which moves the flow along: after command 146 it reads the device's
 * AutoUpdate and, for a device named "S2", starts a server version check. The version-check
 * callback sets isServerUpdate and requests the root list. Command 410 then looks for the firmware
 * file on the device. A file that is missing is downloaded or copied and then uploaded. Command
 * 2112 cleans up and re-queries the version, and results are posted to mCmdHandler as messages 16
 * and 18.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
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

/***********************************************************************************
 * fuction:  固件升级功能
 * ******************************************************************************* */

public class SmartHDDWiFiHomeAutoUpgradeLogic implements ISmartHDDAutoUpgrade 
{
	/**
	 * All version checks strip the dots and compare the result as a number, so this becomes
	 * 2000310.
	 */
	public static final String UPLOAD_FIREWARE_VERSION_STR = "2.000.310";//固件版本号
	/**
	 * One name serves as the asset name, the file name under the app's opensave folder on external
	 * storage and the file name in the device's upgrade folder.
	 */
	public static final String firewareName = "fw-valsadex-S2-713-2.000.310";//固件名称  
	
	private Handler mCmdHandler;//控制器指令队列
	private WifiDeviceHandle mWifiDeviceHandle;//命令设置处理功能
	private AutoUpdate mAutoUpdate = null;//更新问题
	private AclDirList adlist;//可以操作的文件目录
	/**
	 * Set only in getNewFwVersion; every later branch uses it to pick the server firmware
	 * (mFwVersionUpdataInfo, serverFWPath) or the bundled one (firewareName).
	 */
	private boolean isServerUpdate;//是否服务器更新,否则升级本地的固件
	private FwVersionUpdataInfo mFwVersionUpdataInfo;//固件更新相关信息
	private CheckServerFwVersion checkserverfwversion;//检测服务器固件版本号
	/**
	 * Local path of the downloaded server firmware, set in downLoadFWResult and read by
	 * sendUploadServerFile and deleteServerFireware.
	 */
	private String serverFWPath;//服务器固件路径名
	
	public SmartHDDWiFiHomeAutoUpgradeLogic(Handler handler)
	{
		mCmdHandler = handler;
		// Results of every command sent through this handle arrive in mWiFiCmdRecallHandle.
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}
	
	/**
	 * Dispatches on the command ID, so each step of the upgrade is started by the result of the
	 * step before it.
	 */
	WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		
		@Override
		public void successRecall(int commandSendID) {
			if (mWifiDeviceHandle != null) 
			{	
				LogWD.writeMsg(this, 0x4000, "mWiFiCmdRecallHandle successRecall() commandSendID = "+commandSendID);
				
				switch (commandSendID) {
				case 146:
					String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
					LogWD.writeMsg(this, 0x4000, "固件升级_当前设备的名称为: "+curDeviceName);
					mAutoUpdate = mWifiDeviceHandle.getAutoUpdate();
					// Only an exact name of "S2" starts the server check; for any other device the
					// flow stops here, although mAutoUpdate is still stored.
					if (curDeviceName != null &&  TextUtils.equals(curDeviceName, "S2")) //如果连接的是S2，那么查询网络是否有更新的固件
					{
						checkserverfwversion = new CheckServerFwVersion();
						checkserverfwversion.startCheckFwVersion(mCheckFwVersionCallback, mAutoUpdate);
					}
					break;
				case 410:
					adlist = mWifiDeviceHandle.getAdlist();
					// The first writable directory is the only target; if the list is empty the
					// flow ends without a file check.
					if (adlist != null && adlist.getListWriteAclInfo().size() > 0) 
					{
						String firmPath;
						if (isServerUpdate) 
						{
							firmPath = adlist.getListWriteAclInfo().get(0).getPath()+"/.vst/upgrade/"+mFwVersionUpdataInfo.getFwname();
							LogWD.writeMsg(this, 0x4000, "固件升级_查询服务器固件是否存在路径为: "+firmPath);
						}else 
						{
							firmPath = adlist.getListWriteAclInfo().get(0).getPath()+"/.vst/upgrade/"+firewareName;
							LogWD.writeMsg(this, 0x4000, "固件升级_查询固件是否存在路径为: "+firmPath);
						}
						// Success of this lookup arrives as 2101 meaning the file is already on
						// the device, and failure as error 2101, which triggers an upload.
						mWifiDeviceHandle.getFileListWithDepth(firmPath, 0);
					}
					break;
				case 2112:
					LogWD.writeMsg(this, 0x4000, "固件升级_上传固件成功处理");
					// Failure of the upload (error 2112) takes the same path: the temporary copy
					// is deleted either way before the version is queried again.
					if(isServerUpdate)
					{
						deleteServerFireware();
					}else {
						deleteFireware();
					}
					sendGetUpgrade(); // -> 获取新固件的版本号
					break;
				case 2101:
					LogWD.writeMsg(this, 0x4000, "固件升级_获取固件文件是否存在成功处理_"+"停止固件升级判断");
					// The firmware is already on the device, so the handler gets message 16 with
					// the version string of whichever firmware was chosen.
					Message msg2 = new Message();
					msg2.what = 16;
					if (isServerUpdate) 
					{
						msg2.obj = mFwVersionUpdataInfo.getFwver();
					}else
					{
						msg2.obj = UPLOAD_FIREWARE_VERSION_STR;
					}
					mCmdHandler.sendMessage(msg2);
					break;
				default:
					break;
				}
			}
		}
		
		@Override
		public void errorRecall(int commandSendID) {
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 0x4000, "mWiFiCmdRecallHandle errorRecall() commandSendID = "+commandSendID+" errorCode = "+errorCode);
			switch (commandSendID) {
			// Failures of these two commands both become message 18; failures of any command not
			// listed are only logged.
			case 147:
			case 196:
				mCmdHandler.sendEmptyMessage(18);
				break;
			case 2112:
				LogWD.writeMsg(this, 0x4000, "固件升级_上传固件失败错误信息为: "+mWifiDeviceHandle.getErrorInfo());
				if(isServerUpdate)
				{
					deleteServerFireware();
				}else {
					deleteFireware();
				}
				sendGetUpgrade();
				break;
			case 2101:
				LogWD.writeMsg(this, 0x4000, "固件升级_获取固件文件是否存在失败处理(上传固件)");
				// The server file is downloaded first, and its result returns in downLoadFWResult;
				// the bundled file is copied and uploaded directly.
				if (isServerUpdate) 
				{
					checkserverfwversion.downloadFWHandler();
				}else 
				{
					sendUploadFile();
				}
				break;
			default:
				break;
			}
		}
	};

	/**服务器固件版本号检测回调*/
	private CheckServerFwVersion.CheckFwVersionCallback mCheckFwVersionCallback = new CheckServerFwVersion.CheckFwVersionCallback()
	{
		@Override
		public void getNewFwVersion(boolean isNewFwVersion,
				FwVersionUpdataInfo updataInfo) 
		{
			LogWD.writeMsg(this, 0x4000, "mCheckFwVersionCallback getNewFwVersion() isNew = "+isNewFwVersion);
			if (isNewFwVersion && updataInfo != null) 
			{
				mFwVersionUpdataInfo = updataInfo;
				// Example: a server version "2.000.400" gives 2000400, which is more than 2000310,
				// so isServerUpdate becomes true; an equal or lower server version falls back to
				// the bundled firmware.
				String serverv = mFwVersionUpdataInfo.getFwver().replace(".", "");
				String localv = UPLOAD_FIREWARE_VERSION_STR.replace(".", "");
				if (localv != null) 
				{
					long serverfwversion = Long.valueOf(serverv);
					long localversion = Long.valueOf(localv);
					if (serverfwversion > localversion) 
					{
						isServerUpdate = true;
					}else 
					{
						isServerUpdate = false;
					}
				}else 
				{
					isServerUpdate = false;
				}
			}else 
			{
				isServerUpdate = false;
			}
			
			// The server path always requests the root list, while the bundled path does so only
			// when the device's current version is below the bundled one.
			if(isServerUpdate)
			{
				mWifiDeviceHandle.sendGetRootArray();//查询权限
			}
			else 
			{
				if (isCanUpgrade()) 
				{//如果能升级
					mWifiDeviceHandle.sendGetRootArray();//查询权限
				}
			}
			
		}
		
		@Override
		public void downLoadFWResult(boolean isSuccess, String path) 
		{
			LogWD.writeMsg(this, 0x4000, "mCheckFwVersionCallback downLoadFWResult() isSuccess = "+isSuccess+" filePath = "+path);
			// A failed download or a null path ends the flow here, with nothing uploaded.
			if (isSuccess && path != null) 
			{
				serverFWPath = path;
				sendUploadServerFile();
			}
		}
	};
	
	/**
	 * 获取固件版本号
	 */
	@Override
	public void sendGetUpgrade() {
		LogWD.writeMsg(this, 0x4000, "sendGetUpgrade() 固件升级_获取固件版本号");
		if (mWifiDeviceHandle != null) {
			mWifiDeviceHandle.sendGetFWUpgradeVersion();
		}
	}
	
	/**
	 * 发送自动升级固件
	 */
	@Override
	public void sendFrameUpgradeCmd() {
		LogWD.writeMsg(this, 0x4000, "sendFrameUpgradeCmd() 固件升级_发送自动升级固件命令");
		// This relies on adlist being set by the 410 handler and, for a server update, on
		// mFwVersionUpdataInfo being set by getNewFwVersion.
		if (mWifiDeviceHandle != null) 
		{
			if (isServerUpdate) 
			{
				 // Both branches target the file in the upgrade folder of the first writable
				 // directory and differ only in the file name.
				 String needUploadFWpath = Uri.parse(adlist.getListWriteAclInfo().get(0).getPath()+"/.vst/upgrade/"+mFwVersionUpdataInfo.getFwname()).toString();
				 mWifiDeviceHandle.sendServerFWUpgradeCmd(needUploadFWpath);
			}else 
			{
				String needUploadFWpath = Uri.parse(adlist.getListWriteAclInfo().get(0).getPath()+"/.vst/upgrade/"+firewareName).toString();
				mWifiDeviceHandle.sendServerFWUpgradeCmd(needUploadFWpath);
			}
		}
	}

	/**
	 * 判断是否需要更新固件
	 * */
	private boolean isNeedUploadFirmware() {
		LogWD.writeMsg(this, 0x4000, "isNeedUploadFirmware()");
		// The result is the answer of checkFirmwareVersion, passed through with logging.
		boolean res = checkFirmwareVersion();
		LogWD.writeMsg(this, 0x4000, "固件升级_判断是否需要上传固件: " + res+" __isNeedUploadFirmware__");
		return res;
	}
	
	/**是否可以升级了
	 * 比较应用内置的固件和设备当前的固件
	 * newVersion如果比localVersion大那么就可以升级
	 **/
	public boolean isCanUpgrade(){
		LogWD.writeMsg(this, 0x4000, "isCanUpgrade()");
		// Example: a device version of "2.000.300" gives 2000300, which is less than 2000310, so
		// the method returns true.
		int  localVersion = Integer.parseInt(mAutoUpdate.getLocalFirmwareVersion().replace(".", ""));//本地当前的固件版本号
		int newVersion = Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));//上传到固件版本号
		LogWD.writeMsg(this, 0x4000, "isCanUpgrade() LocalVersion = "+localVersion+" newVersion = "+newVersion);
		if (newVersion > localVersion && mAutoUpdate != null) {//判断是否可以升级
			return true;
		}
	
		return false;
	}
	
	/**判断设备是否有可升级的固件
	 * 比较设备返回的新固件版本和设备当前的固件版本
	 * newVersion如果比localVersion大那么返回true
	 *  否则返回false
	 * */
	public boolean isCanUpgradeAble(){
		LogWD.writeMsg(this, 0x4000, "isCanUpgradeAble()");
		// Both versions compared here come from the device's AutoUpdate, not from the bundled
		// firmware.
		String localVersionStr = mAutoUpdate.getLocalFirmwareVersion();
		int localVersion = Integer.parseInt(localVersionStr.replace(".", ""));//本地当前的固件版本号
		String newVersionStr = mAutoUpdate.getNewFirmwareVersion();
		int newVersion = Integer.parseInt(newVersionStr.replace(".", ""));//上传到固件版本号
		
		//服务器 >本地为true
		boolean  isCanUpgrade = false;
		if (mAutoUpdate != null&&newVersion > localVersion ) {//判断是否可以升级
			isCanUpgrade = true;
		}
		LogWD.writeMsg(this, 0x4000, "isCanUpgradeAble() LocalVersion = "+localVersionStr+" newVersion = "+newVersionStr+" 是否有升级固件: "+isCanUpgrade);
		return isCanUpgrade;
	}
	
	/**判断固件是否需要升级
	 * newFirmwareVersion如果比本地固件UPLOAD_FIREWARE_VERSION_STR小那么需要上传固件
	 * 这里两个值比较要用int类型处理否则字符串处理时候会有问题，、
	 * 例如字符串处理时候: 2.000.98比2.000.100要打等
	 * */
	private boolean checkFirmwareVersion() {
		LogWD.writeMsg(this, 0x4000, "checkFirmwareVersion()");
		boolean isNeedUpload = false;
		if (mAutoUpdate != null) {
			// Example from the comment above: "2.000.98" becomes 200098, which is less than
			// 2000310, so an upload is needed; as strings the order could come out differently.
			String newFirmwareVersion = mAutoUpdate.getNewFirmwareVersion().replace(".", "");
			int newVersion =Integer.parseInt(newFirmwareVersion);//设备返回的固件版本号
			int uploadVersion =Integer.parseInt(UPLOAD_FIREWARE_VERSION_STR.replace(".", ""));//上传到固件版本号
			LogWD.writeMsg(this, 0x4000, "固件升级_判断是否需要上传固件_命令返回的版本号为: "+newVersion + " 本地的版本号为: "+uploadVersion);
			if (uploadVersion > newVersion) 
			{
				isNeedUpload = true;
			}
		}
		return isNeedUpload;
	}

	/**
	 * 上传文件
	 * 从 SDcard上传固件到设备
	 * */
	public void sendUploadFile() {
		LogWD.writeMsg(this, 0x4000, "sendUploadFile()");
		// If the copy fails, no upload is attempted and the flow goes straight to re-querying the
		// version.
		if (!writeFirewareToSDCard()) 
		{
			sendGetUpgrade();
		}else 
		{
			String rootDirectory = Environment.getExternalStorageDirectory().getPath();
			String SDCardFilePath = rootDirectory + "/" + AppPathInfo.app_package_name + "/opensave/"+firewareName;//fw-valsadex-S2-713-2.000.310
			// The device's upload folder and the file name are passed to the upload command as
			// separate arguments.
			SDCardFilePath = UtilTools.getUTF8CodeInfoFromURL(SDCardFilePath);
			String needUploadFWpath = Uri.parse(adlist.getListWriteAclInfo().get(0).getPath()+"/.vst/upgrade/").toString();
			String needUploadFwName = Uri.parse(firewareName).toString();
			LogWD.writeMsg(this, 0x4000, "固件升级_发送上传固件命令");
			mWifiDeviceHandle.sendUploadCommand(SDCardFilePath, needUploadFwName, needUploadFWpath);
		}
	}
	
	/**
	 * 从应用拷贝固件出来
	 */
    private boolean writeFirewareToSDCard() 
    {
		LogWD.writeMsg(this, 0x4000, "writeFirewareToSDCard()");
		try 
		{
			// Removes any earlier copy so that the file written below holds only this asset's
			// bytes.
			deleteFireware();
			InputStream is = null;
			FileOutputStream fs = null;
			BufferedOutputStream bos = null;
			int ch;
			byte[] buff = new byte[1024];
			try 
			{
				is = MainFrameHandleInstance.getInstance().getCurrentContext().getResources().getAssets().open(firewareName);
				// Built the same way as the path in deleteFireware, so the cleanup after the
				// upload finds this file.
				String fwPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppPathInfo.app_package_name+"/opensave/"+"/"+firewareName;
				// Creates the opensave folder if it is missing; without it the FileOutputStream
				// would fail.
				new File(fwPath).getParentFile().mkdirs();
				fs = new FileOutputStream(fwPath);
				bos = new BufferedOutputStream(fs, 1024);
				
				// The loop reads until read returns -1 and writes exactly the count read each
				// time, so a short final block is copied without padding.
				while((ch=is.read(buff, 0, buff.length))>=0)
				{
					bos.write(buff, 0, ch);
				}
				
			} finally 
			{
				// The buffered stream is closed first so its buffer is flushed before the
				// underlying file stream closes.
				if (bos!=null) {
					bos.close();
				}
				if (fs!=null) {
					fs.close();
				}
				if (is!=null) {
					is.close();
				}
			}
			// Returns true only when the copy finished without any exception, since any I/O
			// failure jumps to the catch block and returns false.
			return true;
		}catch (Exception e) 
		{
			LogWD.writeMsg(this, 0x4000, "writeFirewareToSDCard() 从应用拷贝固件到SD卡失败.");
			LogWD.writeMsg(e);
		}
		return false;
	}
	
	/**
	 * 删除拷贝到SD卡的固件
	 */
	private void deleteFireware(){
		LogWD.writeMsg(this, 0x4000, "deleteFireware()");
		String rootDirectory = Environment.getExternalStorageDirectory().getPath();
		String SDCardFilePath = rootDirectory + "/" + AppPathInfo.app_package_name+"/opensave/"+"/"+firewareName;
		File file = new File(SDCardFilePath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	private void sendUploadServerFile()
	{
		LogWD.writeMsg(this, 0x4000, "sendUploadServerFile()");
		// The upload goes into the device's upgrade folder under the file name given by the
		// server, while the local source is serverFWPath.
		String needUploadFWpath = Uri.parse(adlist.getListWriteAclInfo().get(0).getPath()+"/.vst/upgrade/").toString();
		if (serverFWPath != null) 
		{
			LogWD.writeMsg(this, 0x4000, "固件升级_发送上传服务器固件命令");
			mWifiDeviceHandle.sendUploadCommand(serverFWPath, mFwVersionUpdataInfo.getFwname(), needUploadFWpath);
		}
	}
	
	private void deleteServerFireware()
	{
		LogWD.writeMsg(this, 0x4000, "deleteServerFireware()");
		// Nothing happens if no server download has completed, because serverFWPath is still null.
		if (serverFWPath != null) {
			File file = new File(serverFWPath);
			if (file.exists()) {
				boolean delResult = file.delete();
				LogWD.writeMsg(this, 0x4000, "deleteServerFireware() delResult "+delResult);
			}
		}
	}
}
