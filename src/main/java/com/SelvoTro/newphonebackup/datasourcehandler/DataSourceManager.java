/*
 * Holds one scan's shared state in a lazily created singleton: all local files found, their split
 * into backed-up and not-backed-up lists, the classified groups and the camera list map. The init
 * methods must run in order. initGetData clears every collection and loads allBackupData, and
 * initIsBackupData then fills the two split lists from it. initClassifyData sorts only the
 * not-backed-up files into categories, and initCameraListData fills the camera map. Getters return
 * the live collections themselves, so callers share every later change.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.content.Context;
import android.os.Handler;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DataSourceManager {
	private static DataSourceManager instance;
	private static Lock mLock = new ReentrantLock();

	private GetAllDataSourceHandler mGetAllDataSourceHandler;
	private ContrastDataIsBackup mContrastDataIsBackup;
	private GetCameraListData mGetCameraListData;
	private ClassifyBackupData mClassifyBackupData;

	/**
	 * These hold whatever node or node list callers last set; clearList does not reset them.
	 */
	private FileNode tempFileNode;
	private ArrayList<FileNode> tempFileNodes;
	/**
	 * This stays null until initGetData runs, and initIsBackupData passes it on, so that call must
	 * come after.
	 */
	private List<FileNode> allBackupData;// 总备份数据
	private List<FileNode> hasBackupData = new ArrayList<FileNode>();// 已备份
	private List<FileNode> noBackupData = new ArrayList<FileNode>();// 未备份
	private HashMap<String, List<FileNode>> classifyMap = new HashMap<String, List<FileNode>>();// 分类map;
	/**
	 * The LinkedHashMap keeps groups in insertion order, which the declared HashMap type does not
	 * promise.
	 */
	private HashMap<Integer, List<FileNode>> groupShowData = new LinkedHashMap<Integer, List<FileNode>>();// 界面展示数据
	private HashMap<FileNode, List<FileNode>> cameraListDatas = new HashMap<FileNode, List<FileNode>>();

	/**
	 * These category lists are handed to ClassifyBackupData together with classifyMap; the same
	 * objects are reused across scans and only clearList empties them.
	 */
	private List<FileNode> cameraPicBackupData = new ArrayList<FileNode>();
	private List<FileNode> cameraVideoBackupData = new ArrayList<FileNode>();
	private List<FileNode> screenShotsBackupData = new ArrayList<FileNode>();
	private List<FileNode> qqBackupData = new ArrayList<FileNode>();
	private List<FileNode> weChatBackupData = new ArrayList<FileNode>();
	private List<FileNode> weiboBackupData = new ArrayList<FileNode>();
	private List<FileNode> otherBackupData = new ArrayList<FileNode>();

	private DataSourceManager() {

	}

	public static DataSourceManager getInstance() {
		if (instance == null) {
			mLock.lock();
			// The second null check inside the lock keeps two threads that both saw null from each
			// creating an instance.
			if (instance == null) {
				instance = new DataSourceManager();
			}
			mLock.unlock();
		}
		return instance;
	}

	public void initData(Context context) {

	}

	/**
	 * 获取所有备份数据源
	 * 
	 * @param context
	 * @param handler
	 */
	public void initGetData(Context context, Handler handler) {
		// ContrastDataIsBackup appends to hasBackupData and noBackupData, so without this clear a
		// second scan would keep the first scan's entries.
		clearList();
		mGetAllDataSourceHandler = new GetAllDataSourceHandler(context);
		allBackupData = mGetAllDataSourceHandler.getAllBackupData(handler);
	}

	/**
	 * 是否备份文件的对比
	 * 
	 * @param handler
	 */
	public void initIsBackupData(Handler handler) {
		mContrastDataIsBackup = new ContrastDataIsBackup();
		mContrastDataIsBackup.contrastDataIsBackup(allBackupData, hasBackupData, noBackupData, handler);
	}

	/**
	 * 进行文件分类
	 */
	public void initClassifyData() {
		// This classifies noBackupData, so it needs initIsBackupData to have run first.
		mClassifyBackupData = new ClassifyBackupData(classifyMap, noBackupData, cameraPicBackupData, cameraVideoBackupData, screenShotsBackupData,
				qqBackupData, weChatBackupData, weiboBackupData, otherBackupData);
		mClassifyBackupData.classifyBackupData();
		mClassifyBackupData.getGroupShowData(groupShowData);
	}

	/**
	 * 获取相册列表
	 * 
	 * @param handler
	 */
	public void initCameraListData(Handler handler) {
		mGetCameraListData = new GetCameraListData(cameraListDatas, handler);
		mGetCameraListData.startGetCameraList();
	}

	// ─────────────────────────分割线────────────────────────────────────────────

	/**
	 * 获取所有文件
	 * 
	 * @return
	 */
	public List<FileNode> getAllData() {
		return allBackupData;
	}

	/**
	 * 获取已备份文件
	 * 
	 * @return
	 */
	public List<FileNode> getHasBackupData() {
		return hasBackupData;
	}

	/**
	 * 获取未备份文件
	 * 
	 * @return
	 */
	public List<FileNode> getNoBackupData() {
		return noBackupData;
	}

	/**
	 * 获取分类文件
	 * 
	 * @return
	 */
	public HashMap<Integer, List<FileNode>> getGroupShowData() {
		return groupShowData;
	}

	/**
	 * 获取相册列表
	 * 
	 * @return
	 */
	public HashMap<FileNode, List<FileNode>> getCameraListDatas() {
		return cameraListDatas;
	}

	/**
	 * 获取数据资源
	 * 
	 * @param key
	 * @return
	 */
	public List<FileNode> getClassifyData(String key) {
		// Returns null for a key classifyMap has no entry for.
		return classifyMap.get(key);
	}

	/**
	 * 获取map数据资源
	 * 
	 * @return
	 */
	public HashMap<String, List<FileNode>> getClassifyMapData() {
		return classifyMap;
	}

	/**
	 * 添加已备份数据
	 * 
	 * @param fileNode
	 */
	public boolean addHasBackupData(FileNode fileNode) {
		// Together with removeNoBackupData, this lets a caller move a node from the not-backed-up
		// list to the backed-up list; neither call touches the database.
		return hasBackupData.add(fileNode);
	}

	/**
	 * 移除未备份数据
	 * 
	 * @param fileNode
	 */
	public boolean removeNoBackupData(FileNode fileNode) {
		// List.remove drops the first equal element and returns false when none is found.
		return noBackupData.remove(fileNode);
	}

	/**
	 * 从分类数据中移除
	 * 
	 * @param key
	 * @param fileNode
	 */
	public boolean removeNoClassifyData(String key, FileNode fileNode) {
		// The key must already be in classifyMap; otherwise get returns null and the remove call
		// throws NullPointerException.
		return classifyMap.get(key).remove(fileNode);
	}

	public long getAllHasBackupDataSize() {
		// Sums the decimal size strings, e.g. "100" and "250" give 350; a non-numeric size throws
		// NumberFormatException.
		long releaseSize = 0;
		for (FileNode fileNode : hasBackupData) {
			releaseSize = releaseSize + Long.parseLong(fileNode.getFileSize());
		}
		return releaseSize;
	}

	public long getAllNoBackupDataSize() {
		long releaseSizeAble = 0;
		for (FileNode fileNode : noBackupData) {
			releaseSizeAble = releaseSizeAble + Long.parseLong(fileNode.getFileSize());
		}
		return releaseSizeAble;
	}

	/**
	 * 获取当前处理的fileNode
	 * 
	 * @return
	 */
	public FileNode getTempFileNode() {
		return tempFileNode;
	}

	/**
	 * 设置当前处理的tempFileNode
	 * 
	 * @param tempFileNode
	 */
	public void setTempFileNode(FileNode tempFileNode) {
		this.tempFileNode = tempFileNode;
	}

	/**
	 * 获取当前处理的tempFileNodes
	 * 
	 * @return
	 */
	public ArrayList<FileNode> getTempFileNodes() {
		return tempFileNodes;
	}

	/**
	 * 设置当前处理tempFileNodes
	 * 
	 * @param fileNodes
	 */
	public void setTempFileNodes(ArrayList<FileNode> fileNodes) {
		tempFileNodes = fileNodes;
	}

	/**
	 * 清除所有数据
	 */
	private void clearList() {
		hasBackupData.clear();
		noBackupData.clear();
		classifyMap.clear();
		groupShowData.clear();
		cameraListDatas.clear();

		cameraPicBackupData.clear();
		cameraVideoBackupData.clear();
		screenShotsBackupData.clear();
		qqBackupData.clear();
		weChatBackupData.clear();
		weiboBackupData.clear();
		otherBackupData.clear();
	}
}
