package valsadex.BasicHandleRelated.sendcommandrelated.devicecommand;

import com.wd.jnibean.sendstruct.sendwebdavstruct.WebDavFileTransfer;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * The WiFi disk's WebDAV commands: file transfers (an upload of a range with its progress, which
 * can be cancelled), new folders, deletes and renames, answered to the sender's IRecallHandle by
 * command id.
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

	/** Asks how many bytes of an unfinished upload of this URL-encoded device path are on the disk (2119). */
	public void sendUploadFileRangeGet(IRecallHandle recall, String savePath, int priority) {
		LogWD.writeMsg(this, 2, "sendUploadFileRangeGet() " + savePath);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2119, priority, savePath);
	}

	/**
	 * Uploads a phone file into a device folder under saveName (2120), both paths URL-encoded: anew
	 * (updateOpt 1) or on from byte range (2); its progress comes to recallHandleProcess.
	 */
	public void sendUploadRangeFile(IRecallHandle recall, String filePath, String saveFolder, String saveName, long range, int updateOpt, int commandID) {
		LogWD.writeMsg(this, 2, "sendUploadRangeFile() " + filePath + " -> " + saveFolder + "/" + saveName + " range = " + range + " opt = " + updateOpt);
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(recall, 2120, commandID, 0, new WebDavFileTransfer(filePath, saveFolder, saveName, range, updateOpt));
	}

	/** Stops the running task of this command id (taskTypeID) sent with commandID; the sender hears its error. */
	public void cancelTask(IRecallHandle recall, int taskTypeID, int commandID) {
		LogWD.writeMsg(this, 2, "cancelTask() " + taskTypeID + " " + commandID);
		DeviceCommunicateJniLibInstance.getInstance().cancelTaskSendcommand(taskTypeID, commandID);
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
