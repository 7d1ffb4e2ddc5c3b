/*
 * Fetches one page of a media category from the storage device through UStorageDeviceCommandAPI
 * and turns each entry into a FileNode whose path points at the in-process HTTP server.
 * getDlnaAllFilesFileList fills the fileNodeList buffer and records in isComplete whether that
 * page was the last one, then fires the callback. addDlnaAllFilesFileListToArray then moves the
 * buffer into the shared FileNodeArrayManage under mNodeArrayReadLock and passes the completion
 * state on. The fetch must run before the add for any nodes to reach the array.
 */
package valsadex.BasicHandleRelated.dlna.datasource;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.util.ArrayList;
import java.util.List;

public class DlnaStorageDataSourceHandler extends DlnaDataSourceHandle {
	/**
	 * True once a fetch has returned a short or null page; copied into setComplete by the add
	 * step.
	 */
	private boolean isComplete = false;
	/**
	 * Nodes from the latest fetch, held until addDlnaAllFilesFileListToArray hands them over and
	 * empties the list.
	 */
	private List<FileNode> fileNodeList;
	public DlnaStorageDataSourceHandler(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage mFileNodeArrayManage,
			boolean bNeedPage) {
		super(idatafinishCallBack, mFileNodeArrayManage, bNeedPage);
		mIsLocal = false;
		fileNodeList = new ArrayList<FileNode>();
	}
	@Override
	protected void addDlnaAllFilesFileListToArray(boolean isClear){
		mNodeArrayReadLock.lock();
		// The caller's isClear is passed through unchanged, so the caller decides whether this
		// page replaces or extends the held nodes.
		mFileNodeArrayManage.setStorageFileNodeArray(fileNodeList, isClear);
		// Emptying the buffer stops the next fetch from handing over this page a second time.
		fileNodeList.clear();
		if(isComplete){
			setComplete(true);
		} else {
			setComplete(false);
		}
		
		mNodeArrayReadLock.unlock();
	}
	@Override
	protected void getDlnaAllFilesFileList(int fileType) {

		int curSortType = getSortTypeModel();
		int dlnaFileTypeModel = getFileType(fileType);
		int startIndex = 0;
		// When beforePath and curFolderPath are the same reference, the page starts at the current
		// array size and so follows the nodes already shown.
		if (beforePath == curFolderPath) {
			
			startIndex = mFileNodeArrayManage.getFileNodeArray().size();
		} 
		
		// Without paging every fetch restarts at 0, but count is still getPageCount(), unlike the
		// explorer handler.
		if(!isNeedPage){
			startIndex = 0;
		}
		int count = getPageCount();
		
		// Picture listings always use time descending and ignore the chosen sort.
		if(dlnaFileTypeModel ==  Constants.FileClassifiesType.FileTypeWithPic.getFileType()){
			curSortType =  Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
		}
		
		List<FileInfo> fileList = UStorageDeviceCommandAPI.getInstance().getFileListForType(dlnaFileTypeModel, startIndex, count, curSortType, false);
		
		if (fileList != null) {
			for (FileInfo fileInfo : fileList) {
				FileNode fileNode = new FileNode();
				fileNode.setFileIsLocal(false);
				
				// The device path is URL-encoded and prefixed with the loopback address and the
				// HTTP server port, so the file is read over HTTP; the dev path keeps only the
				// encoded path.
				String url = UtilTools.getURLCodeInfoFromUTF8(fileInfo.getFilePath());
				fileNode.setFilePath("http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + url);
				fileNode.setFileDevPath(url);
				fileNode.setFileSize("" + fileInfo.getFileSize());
				String fileExt = UtilTools.getFileTypeFromName(fileInfo.getFileName());
				fileNode.setFileType(fileExt);
				int filetype = AdapterType.getFileTypeMarked(fileExt);
				// A folder's type marker overrides the one derived from its extension.
				if (fileInfo.isFolder())
					filetype = AdapterType.FILE_TYPE_FOLDER;
				
				fileNode.setFileTypeMarked(filetype);
				fileNode.setFileName(fileInfo.getFileName());
				String createTime = UtilTools.getTimeFromLong(fileInfo.getFileMotifyTime());
				fileNode.setFileCreateTime(createTime);
				
				fileNodeList.add(fileNode);
			}
		}
		
		// A full page means more may follow: with count 20, 20 results leave it incomplete and 7
		// or null mark it complete.
		if(fileList != null && fileList.size()>=count){
			isComplete = false;	
		} else {
			isComplete = true;
		}
		
		idatafinishCallBack.finishAcceptDataHandle(0);
	}
	
	/**
	 * Maps 1 to music, 2 to movie, 3 to pictures and 4 to documents; any other value gives
	 * FileTypeWithNone.
	 */
	private int getFileType(int fileType) {
		int dlnaFileTypeModel = Constants.FileClassifiesType.FileTypeWithNone.getFileType();
		switch (fileType) {
		case 1: {
			dlnaFileTypeModel = Constants.FileClassifiesType.FileTypeWithMusic.getFileType();
		}
			break;
		case 2: {
			dlnaFileTypeModel = Constants.FileClassifiesType.FileTypeWithMovie.getFileType();
		}
			break;
		case 3: {
			dlnaFileTypeModel = Constants.FileClassifiesType.FileTypeWithPic.getFileType();
		}
			break;
		case 4: {
			dlnaFileTypeModel = Constants.FileClassifiesType.FileTypeWithDocument.getFileType();
		}
			break;

		default:
			break;
		}

		return dlnaFileTypeModel;
	}
	
	// maps the app's sort type codes to the SDK's sort types
	private int getSortTypeModel() {
		// Unknown sort codes fall back to time descending.
		int dlnaSortType = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
		switch (sortType) {
		case SORT_TIME_DESCENDING:
			dlnaSortType = Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType();
			break;
		case SORT_TIME_ASCENDING:
			dlnaSortType = Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType();
			break;
		case SORT_NAME_DESCENDING:
			dlnaSortType = Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType();
			break;
		case SORT_NAME_ASCENDING:
			dlnaSortType = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
			break;
		case SORT_TYPE_ASCENDING:
			dlnaSortType = Constants.FileListSortType.FileListSortTypeWithTypeAscending.getSortType();
			break;
		case SORT_TYPE_DESCENDING:
			dlnaSortType = Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType();
			break;
		default:
			break;
		}
		return dlnaSortType;
	}

}
