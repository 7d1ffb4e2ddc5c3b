package com.SelvoTro.newphonebackup.datasourcehandler;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.HashMap;
import java.util.List;

/**
 * Sorts the files not yet backed up into groups by where they were saved on the phone (camera
 * pictures and videos, screenshots, QQ, WeChat, Weibo, the rest), under the keys below in the
 * classify map.
 */
public class ClassifyBackupData {
	public static final String CAMERA_PIC = "cameraPic";
	public static final String CAMERA_VIDEO = "cameraVideo";
	public static final String SCREENSHOTS = "screenShots";
	public static final String QQ = "qq";
	public static final String WECHAT = "weChat";
	public static final String WEIBO = "weibo";
	public static final String OTHER = "other";

	private HashMap<String, List<FileNode>> classifyMap;
	private List<FileNode> source;
	private List<FileNode>[] groups;
	private static final String[] KEYS = { CAMERA_PIC, CAMERA_VIDEO, SCREENSHOTS, QQ, WECHAT, WEIBO, OTHER };

	@SuppressWarnings("unchecked")
	public ClassifyBackupData(HashMap<String, List<FileNode>> classifyMap, List<FileNode> source, List<FileNode> cameraPic, List<FileNode> cameraVideo,
			List<FileNode> screenShots, List<FileNode> qq, List<FileNode> weChat, List<FileNode> weibo, List<FileNode> other) {
		this.classifyMap = classifyMap;
		this.source = source;
		this.groups = new List[] { cameraPic, cameraVideo, screenShots, qq, weChat, weibo, other };
	}

	/** Every key is put in the map, an empty group too. */
	public void classifyBackupData() {
		for (FileNode fileNode : source) {
			groups[getGroup(fileNode)].add(fileNode);
		}
		for (int i = 0; i < KEYS.length; i++) {
			classifyMap.put(KEYS[i], groups[i]);
		}
	}

	private int getGroup(FileNode fileNode) {
		String path = fileNode.getFilePath();
		if (path.startsWith(GetAllDataSourceHandler.CAMERA_PATH + "/")) {
			return fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_VIDEO ? 1 : 0;
		} else if (path.contains(GetAllDataSourceHandler.SCREENSHOTS_PATH + "/")) {
			return 2;
		} else if (path.contains(GetAllDataSourceHandler.QQ_SAVE_PATH + "/")) {
			return 3;
		} else if (path.contains(GetAllDataSourceHandler.WeChat_SAVE_PATH + "/")) {
			return 4;
		} else if (path.startsWith(GetAllDataSourceHandler.SINA_SAVE_PATH + "/")) {
			return 5;
		}
		return 6;
	}

	/** The groups that hold files, as pages 0, 1, 2 ... in the order above. */
	public void getGroupShowData(HashMap<Integer, List<FileNode>> groupShowData) {
		for (List<FileNode> group : groups) {
			if (group.size() != 0) {
				groupShowData.put(groupShowData.size(), group);
			}
		}
	}
}
