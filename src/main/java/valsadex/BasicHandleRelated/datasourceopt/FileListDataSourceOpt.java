package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The file-list operations of the session (RegistDeviceUserInfoInStance.getOpt()): the screens
 * register observers here and hear how operations on the disk end.
 */
public class FileListDataSourceOpt {
	public static final int RESULT_DELETE_FAIL = 7;
	public static final int RESULT_DELETE_SUCCESS = 8;

	private final List<FileListDataSourceOptHandleObserver> mObservers = new CopyOnWriteArrayList<FileListDataSourceOptHandleObserver>();
	private final WebDavCommandHandle mWebDavCommandHandle = new WebDavCommandHandle(this);

	public void addFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver observer) {
		if (!mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void removeFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver observer) {
		mObservers.remove(observer);
	}

	public WebDavCommandHandle getWebDavCommandHandle() {
		return mWebDavCommandHandle;
	}

	/** Pages the files of a list in. */
	public interface AcceptHandle {
		boolean isDataComplete();

		void queryFileListForNextPage();
	}

	/** What pages the list in while a screen opened from it runs: none, as each list hands over all it has. */
	public AcceptHandle getFileListDataSourceAcceptHandle() {
		return null;
	}

	/** The files of that list: none kept here, see getFileListDataSourceAcceptHandle. */
	public FileNodeArrayManage getFileNodeArrayManage() {
		return null;
	}

	/** Tells every observer how an operation ended; called on the device's worker thread. */
	void notifyCallback(int result) {
		for (FileListDataSourceOptHandleObserver observer : mObservers) {
			observer.callback(result);
		}
	}
}
