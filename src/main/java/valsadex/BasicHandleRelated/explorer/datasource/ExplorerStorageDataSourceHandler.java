/*
 * Browses a storage device through UStorageDeviceCommandAPI. The root lists one node per card, and
 * a folder is read in pages, skipping dot-prefixed entries and building nodes that point at the
 * local HTTP server. Each accept call fills fileNodeList, sets isClear and isComplete, and fires
 * the callback. syncFileListToFileNodeArray then pushes the buffer into the shared array under
 * mNodeArrayReadLock. When the listing is incomplete, it sets beforePath so that the next folder
 * request continues from fetchedCount instead of restarting. Search and custom-sort requests do
 * nothing.
 */
package valsadex.BasicHandleRelated.explorer.datasource;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.List;

public class ExplorerStorageDataSourceHandler extends ExplorerDataSourceHandle {

	/**
	 * Nodes from the latest accept call, emptied after each sync.
	 */
	private List<FileNode> fileNodeList;
	/**
	 * Whether the last page was the final one; it decides whether sync records beforePath.
	 */
	private boolean isComplete = false;
	/**
	 * Passed to setStorageFileNodeArray to choose between replacing and appending the held nodes.
	 */
	private boolean isClear = true;
	/** The entries of the current folder fetched so far, hidden ones too: where the next page starts. */
	private int fetchedCount = 0;
	public ExplorerStorageDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage mFileNodeArrayManage,
			boolean bNeedPage) {
		super(idatafinishCallBack, mFileNodeArrayManage, bNeedPage);
		fileNodeList = new ArrayList<FileNode>();

	}

	@Override
	public void syncFileListToFileNodeArray() {
		mNodeArrayReadLock.lock();
		// Status 6 pushes nothing; every other status, listed or default, pushes the buffer the
		// same way.
		switch (curPathStatus) {
		case 6:
			break;
		case 5:
		case 1:
		case 3:
			mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList, isClear);
			fileNodeList.clear();

			break;

		default:
			mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList, isClear);
			fileNodeList.clear();
			break;
		}
		// Only an incomplete listing records beforePath, which makes the next request for the same
		// folder append from fetchedCount.
		if (isComplete) {
			setComplete(true);
		} else {
			beforePath = curFolderPath;
			setComplete(false);
		}

		mNodeArrayReadLock.unlock();
	}

	@Override
	protected void acceptRootFolderList() {
		// One root node per card, each named USBDISK with path /cardN.
		// The root is one whole listing: it replaces the shown entries, even after the pages of a folder.
		isClear = true;
		isComplete = true;
		// Constants.CARD gives the number of card nodes to build.
		int cardCount = Constants.CARD;
		
		
		// With one card the index is forced to the online one: if only card 1 is online, i becomes
		// 1, /card1 is built, then i++ gives 2 and the loop ends. If neither card is online, i
		// stays 0.
		for(int i = 0;i<cardCount;i++){
			// with a single card, use the index of the card that is online
			if(cardCount == 1){
				if(Constants.CARD0_IS_ONLINE){
					i = 0;
					LogWD.writeMsg(this, 8, "CARD0_IS_ONLINE-----："+i);
				} else if(Constants.CARD1_IS_ONLINE){
					i= 1;
					LogWD.writeMsg(this, 8, "CARD1_IS_ONLINE-----："+i);
				}
			}
			
			FileNode fileNode = new FileNode();
			fileNode.setFileIsLocal(false);
			fileNode.setFileType("DIR");
			fileNode.setFileTypeMarked(AdapterType.FILE_TYPE_FOLDER);
			fileNode.setFileName("USBDISK");
			fileNode.setFileSize("0");
			// Card nodes keep the bare /cardN path, with no HTTP prefix.
			fileNode.setFilePath("/card" + i);
			fileNode.setFileDevPath("/card" + i);
			fileNodeList.add(fileNode);
		}
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	@Override
	protected void acceptFileListForFolderPath(String filePath) {

		int curSortType = getSortTypeModel();

		int startIndex = 0;
		// For the same folder, the page is appended after the held nodes and starts after the
		// entries fetched so far. Otherwise the array is cleared and the listing starts at 0.
		if (beforePath == curFolderPath) {
			isClear = false;
			startIndex = fetchedCount;
		} else {
			isClear = true;
		}
		int count = getPageCount();
		// Without paging, one call asks for up to 10000 entries from 0; completion is still judged
		// against that count.
		if (!isNeedPage) {
			startIndex = 0;
			count = 10000;
		}

		String utf8Path = UtilTools.getUTF8CodeInfoFromURL(filePath);
		List<FileInfo> fileList = UStorageDeviceCommandAPI.getInstance().getFileListForPath(utf8Path, startIndex, count, curSortType, false);

		if (fileList != null) {
			for (FileInfo fileInfo : fileList) {
				// skip hidden files
				if (fileInfo.getFileName().startsWith(".")) {
					continue;
				}
				FileNode localFileNode = new FileNode();
				localFileNode.setFileIsLocal(false);

				String url = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
				localFileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + url);
				localFileNode.setFileDevPath(url);
				localFileNode.setFileSize("" + fileInfo.getFileSize());
				String extension = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				localFileNode.setFileType(extension);
				int filetype = AdapterType.getFileTypeMarked(extension);
				if (fileInfo.isFolder())
					filetype = AdapterType.FILE_TYPE_FOLDER;
				localFileNode.setFileTypeMarked(filetype);
				localFileNode.setFileName(fileInfo.getFileName());
				String createTime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
				localFileNode.setFileCreateTime(createTime);
				fileNodeList.add(localFileNode);

			}
		}
		// The offset counts hidden entries that were skipped: with startIndex 40 and count 20, a
		// full page with 3 hidden entries adds 17 nodes and sets fetchedCount to 60. A short page
		// marks the folder complete and leaves fetchedCount as it was.
		if (fileList != null && fileList.size() >= count) {
			isComplete = false;
			fetchedCount = startIndex + fileList.size();
		} else {
			isComplete = true;
		}
		idatafinishCallBack.finishAcceptDataHandle(0);
	}

	/**
	 * Left empty, so no callback fires for this request.
	 */
	@Override
	protected void acceptFileListForFolderPathCustomSort(String filePath, int sortType, int optType) {

	}

	@Override
	protected void acceptBeginSearchFile(String optPath, String fileName) {

	}

	@Override
	protected void acceptSearchFile(String optPath, String fileName) {

	}

	// maps the app's sort type codes to the SDK's sort types
	private int getSortTypeModel() {
		// Codes 201–203, 205, 206 and SORT_NAME_ASCENDING are mapped; any other code falls back to
		// name descending, not time descending as in the DLNA handler.
		int nfsSortType = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
		switch (sortType) {
		case 201:
			nfsSortType = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
			break;
		case 202:
			nfsSortType = Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType();
			break;
		case 203:
			nfsSortType = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
			break;
		case SORT_NAME_ASCENDING:
			nfsSortType = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
			break;
		case 205:
			nfsSortType = Constants.FileListSortType.FileListSortTypeWithTypeAscending.getSortType();
			break;
		case 206:
			nfsSortType = Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType();
			break;
		default:
			break;
		}
		return nfsSortType;
	}

}
