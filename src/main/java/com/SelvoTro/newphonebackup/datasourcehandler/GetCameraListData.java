package com.SelvoTro.newphonebackup.datasourcehandler;

import android.os.Handler;

import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The album list: the folders of the phone's backup folder on the disk
 * (InitPhoneBackupActivity.uploadDevicePhoneDir), each with its files, read on a worker thread;
 * sends InitPhoneBackupActivity.CAMLIST_GET_FINIS when the map is filled.
 */
public class GetCameraListData {
	private HashMap<FileNode, List<FileNode>> cameraListDatas;
	private Handler mHandler;

	public GetCameraListData(HashMap<FileNode, List<FileNode>> cameraListDatas, Handler handler) {
		this.cameraListDatas = cameraListDatas;
		this.mHandler = handler;
	}

	public void startGetCameraList() {
		new Thread() {
			@Override
			public void run() {
				String phoneDir = UtilTools.getUTF8CodeInfoFromURL(InitPhoneBackupActivity.uploadDevicePhoneDir);
				UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
				cameraListDatas.clear();
				for (FileInfo folder : api.getFileListForPath(phoneDir)) {
					if (!folder.isFolder()) {
						continue;
					}
					// ArrayList, as the album screen is handed the list as one.
					ArrayList<FileNode> files = new ArrayList<FileNode>();
					for (FileInfo file : api.getFileListForPath(folder.getFilePath())) {
						if (!file.isFolder()) {
							files.add(newDeviceFileNode(file.getFilePath(), file.getFileSize(), file.getFileMotifyTime(), false));
						}
					}
					cameraListDatas.put(newDeviceFileNode(folder.getFilePath(), 0, folder.getFileMotifyTime(), true), files);
				}
				LogWD.writeMsg(this, 4, "startGetCameraList() albums = " + cameraListDatas.size());
				mHandler.sendEmptyMessage(InitPhoneBackupActivity.CAMLIST_GET_FINIS);
			}
		}.start();
	}

	/**
	 * A file or folder of the disk as the lists show it: the device path URL-encoded, the path its
	 * address on the loopback HTTP server.
	 */
	public static FileNode newDeviceFileNode(String devicePath, long size, long time, boolean isFolder) {
		FileNode fileNode = new FileNode();
		String url = UtilTools.getURLCodeInfoFromUTF8(devicePath);
		String name = devicePath.substring(devicePath.lastIndexOf("/") + 1);
		String type = isFolder ? "DIR" : UtilTools.getFileTypeFromName(name);
		fileNode.setFileName(name);
		fileNode.setFileIsLocal(false);
		fileNode.setFileDevPath(url);
		fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + url);
		fileNode.setFileSize("" + size);
		fileNode.setFileType(type);
		fileNode.setFileTypeMarked(AdapterType.getFileTypeMarked(type));
		fileNode.setFileCreateTime(UtilTools.getTimeFromLong(time));
		return fileNode;
	}
}
