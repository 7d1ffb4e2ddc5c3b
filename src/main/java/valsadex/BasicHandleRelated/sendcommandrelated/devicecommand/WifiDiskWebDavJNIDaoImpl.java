package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

import com.wd.jnibean.sendstruct.sendwebdavstruct.WebDavFileTransfer;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * The WiFi disk's WebDAV commands: file transfers, new folders and deletes, answered to the
 * sender's IRecallHandle by command id.
 */
public class WifiDiskWebDavJNIDaoImpl {
	public static final int COMMAND_DELETE = 2113;

	/** Uploads a phone file into a device folder under the given name (2112). */
	public void sendUploadCommand(IRecallHandle recall, String localFilePath, String saveName, String deviceFolder) {
		LogWD.writeMsg(this, 2, "sendUploadCommand() " + localFilePath + " -> " + deviceFolder + "/" + saveName);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2112, new WebDavFileTransfer(localFilePath, deviceFolder, saveName));
	}

	/** Downloads a device file to a phone file (2111). */
	public void sendDownloadCommand(IRecallHandle recall, String devicePath, String savePath, int priority) {
		LogWD.writeMsg(this, 2, "sendDownloadCommand() " + devicePath + " -> " + savePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2111, priority, new WebDavFileTransfer(savePath, devicePath, null));
	}

	/** Makes a folder on the device (2115). */
	public void sendMkcolFolderCommand(String devicePath, IRecallHandle recall) {
		LogWD.writeMsg(this, 2, "sendMkcolFolderCommand() " + devicePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2115, new WebDavFileTransfer(null, devicePath, null));
	}

	/** Deletes a device file, or a folder with all it holds (2113). */
	public void sendDeleteCommand(String devicePath, IRecallHandle recall) {
		LogWD.writeMsg(this, 2, "sendDeleteCommand() " + devicePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, COMMAND_DELETE, new WebDavFileTransfer(null, devicePath, null));
	}
}
