package valsadex.BasicHandleRelated.setting.handle;

import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.sendstruct.sendsecuritystruct.GetUserDirList;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Sends setting and status commands to the WiFi disk and keeps the last answer of each; reports
 * every result to its own WiFiCmdRecallHandle by command id.
 */
public class WifiDeviceHandle implements IRecallHandle {
	private WiFiCmdRecallHandle mRecallHandle;
	private DiskInfoList mDiskInfoList;
	private DiskPartInfoList mDiskPartInfoList;
	private AutoUpdate mAutoUpdate;
	private AclDirList mAclDirList;
	private UserLock mUserLock;
	private int mLedStatus;
	private int mBackupProgress;
	private int mBackupCount;
	private long mErrorCode;
	private String mErrorInfo;

	public WifiDeviceHandle(WiFiCmdRecallHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	private void send(int commandID, Object sendData) {
		LogWD.writeMsg(this, 2, "send() commandID = " + commandID);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, commandID, sendData);
	}

	public void sendGetDiskInfo() {
		send(606, null);
	}

	public void sendAcceptPartInfo(String diskName) {
		send(605, diskName);
	}

	public void getChkDirRW() {
		send(631, null);
	}

	/** Repairs the disk's errors that the disk check (631) found. */
	public void sendFixDisk() {
		send(633, null);
	}

	public void sendGetLedStatus() {
		send(2232, null);
	}

	public void sendGetFWUpgradeVersion() {
		send(146, null);
	}

	public void sendGetRootArray() {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		send(410, new GetUserDirList(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getUserInfoBean().getUname(),
				device.getDeviceIP(), device.getPort()));
	}

	/** Asks whether the device path exists (depth 0) or for its entries. */
	public void getFileListWithDepth(String devicePath, int depth) {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		PropFindFile findFile = new PropFindFile(devicePath, device.getDeviceIP(), device.getPort());
		findFile.setDepth(depth);
		send(2101, findFile);
	}

	public void sendUploadCommand(String localFilePath, String saveName, String deviceDir) {
		new WifiDiskWebDavJNIDaoImpl().sendUploadCommand(this, localFilePath, saveName, deviceDir);
	}

	public void sendServerFWUpgradeCmd(String deviceFwPath) {
		send(147, deviceFwPath);
	}

	/** Writes the remote access granted by the cloud (its expiry, the serial and the P2P UID) to the disk. */
	public void sendSetP2PInfoToDevice(String expires, String sn, String uuid) {
		send(2250, new String[]{expires, sn, uuid});
	}

	/** The disk downloads an address of the Internet into its folder deviceDir as saveName (2311; both URL-encoded). */
	public void sendDownloadToDevice(String fileUrl, String deviceDir, String saveName) {
		send(2311, new String[]{fileUrl, deviceDir, saveName});
	}

	/** Asks whether the user is locked out of the disk (411). */
	public void sendGetUserLock(String userName) {
		send(411, userName);
	}

	/** Lets the user in (isEnable true) or locks it out (412); the answer is the lock as it now is. */
	public void sendSetUserLock(String userName, boolean isEnable) {
		send(412, new UserLock(userName, !isEnable));
	}

	/** Has the disk copy its SD card into a new folder of its first hard disk (2301); the progress comes to processRecall. */
	public void sendBackupSDCard(String sdcardName) {
		LogWD.writeMsg(this, 2, "sendBackupSDCard() sdcardName = " + sdcardName);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(this, 2301, 0, 0, sdcardName);
	}

	/** The SD card backup's progress in percent. */
	public int getBackupProgress() {
		return mBackupProgress;
	}

	/** The number of files the last SD card backup copied. */
	public int getBackupCount() {
		return mBackupCount;
	}

	public UserLock getUserLock() {
		return mUserLock;
	}

	public DiskInfoList getDiskInfoList() {
		return mDiskInfoList;
	}

	public DiskPartInfoList getDiskPartInfoList() {
		return mDiskPartInfoList;
	}

	public AutoUpdate getAutoUpdate() {
		return mAutoUpdate;
	}

	public AclDirList getAdlist() {
		return mAclDirList;
	}

	public int getLedStatus() {
		return mLedStatus;
	}

	public long getErrorCode() {
		return mErrorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		int commandID = taskSend.getTaskSendInfo().getTaskTypeID();
		Object data = taskReceive.getReceiveData();
		switch (commandID) {
			case 606:
				mDiskInfoList = (DiskInfoList) data;
				break;
			case 605:
				mDiskPartInfoList = (DiskPartInfoList) data;
				break;
			case 2232:
				mLedStatus = (Integer) data;
				break;
			case 146:
				mAutoUpdate = (AutoUpdate) data;
				break;
			case 410:
				mAclDirList = (AclDirList) data;
				break;
			case 411:
			case 412:
				mUserLock = (UserLock) data;
				break;
			case 2301:
				mBackupCount = (Integer) data;
				break;
		}
		if (mRecallHandle != null) {
			mRecallHandle.successRecall(commandID);
		}
	}

	@Override
	public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
		mErrorCode = taskReceive.getErrorinfo().getErrCode();
		mErrorInfo = taskReceive.getErrorinfo().getErrMsg();
		if (mRecallHandle != null) {
			mRecallHandle.errorRecall(taskSend.getTaskSendInfo().getTaskTypeID());
		}
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		mErrorCode = -1;
		mErrorInfo = "exception";
		if (mRecallHandle != null) {
			mRecallHandle.errorRecall(taskSend.getTaskSendInfo().getTaskTypeID());
		}
	}

	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
		mBackupProgress = ((RecallProgressInfo) taskReceive.getReceiveData()).getPorgress();
		if (mRecallHandle != null) {
			mRecallHandle.processRecall(taskSend.getTaskSendInfo().getTaskTypeID());
		}
	}
}
