/*
 * Gathers the local files to back up in two passes. The first takes every image MediaStore lists
 * whose file still exists, and the second takes the pictures and videos directly in the camera
 * folder that the first pass did not include. Each file becomes a selected, local FileNode with
 * its name, path, extension, type mark, size and formatted last-modified time. A count shared by
 * both passes goes up by one per accepted file and is sent to the Handler as FIND_DATA_SIZE each
 * time, so the number keeps rising across both passes.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetAllDataSourceHandler {
	public static final Uri ALL_PIC_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	public static final Uri ALL_VIDEO_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	/**
	 * These paths are built once, when the class is loaded, from the external storage directory at
	 * that moment.
	 */
	public static final String APP_SDCARD = Environment.getExternalStorageDirectory().getPath();
	// 拍摄视频默认路径
	public static final String CAMERA_PATH = APP_SDCARD + "/DCIM/Camera";
	// 屏幕截图默认路径
	public static final String SCREENSHOTS_PATH = "/Screenshots";
	// QQ接收图片文件保存默认路径
	public static final String QQ_SAVE_PATH = "encent/QQ_Images";
	// 微信接收图片文件保存默认路径
	public static final String WeChat_SAVE_PATH = "encent/MicroMsg/WeiXin";
	// 微博接收文件保存默认路径
	public static final String SINA_SAVE_PATH = APP_SDCARD + "/sina/weibo/weibo";

	private Context mContext;

	private int count = 0;

	public GetAllDataSourceHandler(Context mContext) {
		this.mContext = mContext;
	}

	public List<FileNode> getAllBackupData(Handler handler) {
		// Reset so that a second call on the same object counts from zero again.
		count = 0;
		List<FileNode> allPicData = getAllPicData(handler);
		// Takes allPicData so the folder scan can skip paths MediaStore already returned; the
		// picture pass must therefore run first.
		List<FileNode> cameraVideoData = getCameraVideoData(CAMERA_PATH, handler, allPicData);
		List<FileNode> allBackupData = new ArrayList<FileNode>();
		allBackupData.addAll(allPicData);
		allBackupData.addAll(cameraVideoData);

		return allBackupData;
	}

	/**
	 * 获取所有图片
	 * 
	 * @param handler
	 *            UI刷新
	 * @return List<FileNode>
	 */
	private List<FileNode> getAllPicData(Handler handler) {
		List<FileNode> picList = new ArrayList<FileNode>();
		// A null projection and selection return every column of every external image row.
		Cursor cursor = mContext.getContentResolver().query(ALL_PIC_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			FileNode fileNode = new FileNode();
			String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
			if (name == null)
				continue;

			if (name.contains("/")) {
				// Keeps only the part after the last slash, e.g. "a/b.jpg" becomes "b.jpg".
				name = name.substring(name.lastIndexOf("/") + 1); // 只保留文件名
			}
			String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
			cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
			// The extension is the part after the last dot; with no dot, lastIndexOf gives -1 and
			// the whole name is used, e.g. "notes" stays "notes".
			String type = name.substring(name.lastIndexOf(".") + 1);
			int fileTypeMarked = AdapterType.getFileTypeMarked(type);
			File file = new File(filePath);
			String creatTime = UtilTools.getTimeFromLong(file.lastModified());
			fileNode.setFileID(id);
			fileNode.setFileName(name);
			fileNode.setFilePath(filePath);
			fileNode.setFileIsLocal(true);
			fileNode.setFileType(type);
			fileNode.setFileCreateTime(creatTime);
			fileNode.setFileSize(file.length() + "");
			fileNode.setFileTypeMarked(fileTypeMarked);
			fileNode.setFileIsSelected(true);
			// Rows whose file no longer exists on disk are dropped and not counted.
			if (file.exists()) {
				picList.add(fileNode);
				count++;
				Message msg = Message.obtain();
				msg.what = InitPhoneBackupActivity.FIND_DATA_SIZE;
				msg.obj = count;
				handler.sendMessage(msg);
			}
		}
		cursor.close();
		return picList;
	}

	/**
	 * 获取拍摄路径下的图片和视频
	 * 
	 * @param path
	 *            路径
	 * @param handler
	 *            UI刷新
	 * @return List<FileNode>
	 */
	private List<FileNode> getCameraVideoData(String path, Handler handler, List<FileNode> allPicData) {
		List<FileNode> classList = new ArrayList<FileNode>();
		File classFile = new File(path);
		// 首先判断路径是否存在
		if (classFile.exists()) {
			// 得到文件夹下的子目录
			File[] files = classFile.listFiles();
			// listFiles returns null when the path is not a directory or cannot be read.
			if (files == null)
				return classList;
			// A set of the listed paths gives a constant-time check for each folder entry instead
			// of a scan of the picture list.
			Set<String> listed = new HashSet<String>();
			for (FileNode picture : allPicData) {
				listed.add(picture.getFilePath());
			}
			// Only direct children are examined; subfolders are not walked.
			for (File file : files) {
				String name = file.getName();
				String filePath = file.getPath();
				String type = name.substring(name.lastIndexOf(".") + 1);
				int fileTypeMarked = AdapterType.getFileTypeMarked(type);
				if (fileTypeMarked != AdapterType.FILE_TYPE_PICTURE && fileTypeMarked != AdapterType.FILE_TYPE_VIDEO)
					continue;
				// Pictures MediaStore already listed are taken once.
				if (listed.contains(filePath))
					continue;
				// Folder entries get no file id, unlike the MediaStore entries.
				FileNode fileNode = new FileNode();
				String creatTime = UtilTools.getTimeFromLong(file.lastModified());
				fileNode.setFileName(name);
				fileNode.setFilePath(filePath);
				fileNode.setFileIsLocal(true);
				fileNode.setFileType(type);
				fileNode.setFileCreateTime(creatTime);
				fileNode.setFileSize(file.length() + "");
				fileNode.setFileTypeMarked(fileTypeMarked);
				fileNode.setFileIsSelected(true);

				if (file.exists()) {
					classList.add(fileNode);
					count++;
					Message msg = Message.obtain();
					msg.what = InitPhoneBackupActivity.FIND_DATA_SIZE;
					msg.obj = count;
					handler.sendMessage(msg);
				}
			}
		}
		return classList;
	}
}
