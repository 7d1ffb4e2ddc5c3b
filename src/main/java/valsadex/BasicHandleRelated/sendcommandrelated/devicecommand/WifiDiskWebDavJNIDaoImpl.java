package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

import com.wd.jnibean.sendstruct.sendwebdavstruct.WebDavFileTransfer;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * The WiFi disk's WebDAV commands: file transfers, new folders, deletes and renames, answered to
 * the sender's IRecallHandle by command id.
 */
public class WifiDiskWebDavJNIDaoImpl {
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
	public void sendDeleteFileCommand(String devicePath, IRecallHandle recall) {
		LogWD.writeMsg(this, 2, "sendDeleteFileCommand() " + devicePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2113, new WebDavFileTransfer(null, devicePath, null));
	}

	/** Renames a device file or folder within its folder (2114). */
	public void sendRenameFileCommand(String devicePath, String newName, IRecallHandle recall) {
		LogWD.writeMsg(this, 2, "sendRenameFileCommand() " + devicePath + " -> " + newName);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2114, new WebDavFileTransfer(null, devicePath, newName));
	}
}
