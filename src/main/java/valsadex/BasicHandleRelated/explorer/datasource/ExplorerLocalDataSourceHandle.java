/*
 * Lists local storage for the explorer: the root shows the mounted storage directories, and a
 * folder shows its children read with File.listFiles. Each accept method builds the nodes into
 * mSaveFileNodeArray and then fires the callback with 0. syncFileListToFileNodeArray then copies
 * the result into the shared FileNodeArrayManage under mNodeArrayReadLock. Searches go straight to
 * the shared manager and do not use the saved list.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.filesourcemanage.localfilemanage.GetFinalStorageForLocal;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExplorerLocalDataSourceHandle extends ExplorerDataSourceHandle {
	private static final long serialVersionUID = 5791713779470681064L;
	/**
	 * Holds the latest listing until syncFileListToFileNodeArray hands it over; it is reassigned,
	 * not refilled, by each listing.
	 */
	private List<FileNode> mSaveFileNodeArray = new ArrayList<FileNode>();

	public ExplorerLocalDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage mFileNodeArrayManage,
			boolean bNeedPage) {
		super(idatafinishCallBack, mFileNodeArrayManage, bNeedPage);
	}

	@Override
	public void syncFileListToFileNodeArray() {
		mNodeArrayReadLock.lock();
		// Status 5 adds the search results, status 6 leaves the array alone, and any other status
		// replaces it with the saved listing. All three cases mark the load complete, because a
		// local listing is never paged.
		if (curPathStatus == 5) {
			mFileNodeArrayManage.addSearchFileNodeArray();
		} else if (curPathStatus == 6) {
			// nothing to sync
		} else {
			mFileNodeArrayManage.setFileNodeArray(mSaveFileNodeArray);
			mSaveFileNodeArray.clear();
		}
		setComplete(true);
		mNodeArrayReadLock.unlock();
	}

	@Override
	protected void acceptRootFolderList() {
		LogWD.writeMsg(this, 0x00001000, "acceptRootFolderList");
		getFileListForRootPath(3);
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	@Override
	protected void acceptFileListForFolderPath(String filePath) {
		// A relative path gains a leading slash, so "sdcard/x" becomes "/sdcard/x", before it is
		// decoded from URL form.
		if (!filePath.startsWith("/"))
			filePath = "/" + filePath;
		String utf8Path = UtilTools.getUTF8CodeInfoFromURL(filePath);
		getFileListForFolderPath(utf8Path, 4);
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	@Override
	protected void acceptBeginSearchFile(String optPath, String fileName) {
		// Old property info is cleared before the manager runs the search.
		mFileNodeArrayManage.clearPropertyInfo();
		mFileNodeArrayManage.searchFileNodeArray(optPath, fileName);
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	/**
	 * Only signals the callback; the results are already held by the manager.
	 */
	protected void acceptSearchList() {
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	private void getFileListForRootPath(int fileOriginType) {
		LogWD.writeMsg(this, 0x00002000, "getFileListForRootPath");
		mSaveFileNodeArray.clear();
		GetFinalStorageForLocal storageLocal = new GetFinalStorageForLocal();
		storageLocal.acceptMountDir();
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		fileNodeArrayManage.addLocalFileInfoToArray(storageLocal.getStorageDirList(), fileOriginType);
		// The list is replaced by the temporary manager's array, so the earlier clear() only
		// affected the old list.
		mSaveFileNodeArray = fileNodeArrayManage.getFileNodeArray();
		// 找到第二个存储卡的路径
		if (mSaveFileNodeArray.size() == 2) {
			// Only when exactly two roots exist, the one whose path differs from app_sdcard is
			// stored as the second card path; with any other count nothing is stored.
			for (int i = 0; i < mSaveFileNodeArray.size(); i++) {
				String path = mSaveFileNodeArray.get(i).getFilePath();
				if (!path.equals(AppPathInfo.app_sdcard)) {
					AppPathInfo.setSecondCardPath(path);
				}
			}
		}

	}

	private void getFileListForFolderPath(String path, int fileOriginType) {
		mSaveFileNodeArray.clear();

		File filePath = new File(path);
		// listFiles returns null when the path is not a readable directory; that null is passed on
		// unchanged.
		File[] files = filePath.listFiles();
		FileNodeArrayManage fileNodeArrayManage = new FileNodeArrayManage();
		// Folder listings are sorted here by sortType; the root listing passes no sort.
		fileNodeArrayManage.addLocalFileInfoToArray(files, fileOriginType, sortType);
		mSaveFileNodeArray = fileNodeArrayManage.getFileNodeArray();
	}

}
