package valsadex.BasicHandleRelated.explorer.datasource;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The folder browser of one storage: its root (the storages or cards) and its folders, a page at a
 * time where it pages. A listing is fetched on a worker thread (the accept* hooks, which tell the
 * callback), then merged into the shown list on the screen's thread (syncFileListToFileNodeArray).
 * A new listing starts with beforePath null; after an incomplete page the handler sets beforePath
 * to curFolderPath, the same object, so the next fetch continues after the entries already shown.
 * curPathStatus: 1 the root, 3 a folder, 5 a search.
 */
public abstract class ExplorerDataSourceHandle implements Serializable {
	private static final long serialVersionUID = 1L;
	/** The sort code of name A-Z. */
	public static final int SORT_NAME_ASCENDING = 204;

	private static final int PAGE_COUNT = 40;

	protected transient Lock mNodeArrayReadLock = new ReentrantLock();
	protected transient FileNodeArrayManage mFileNodeArrayManage;
	protected transient IDataSourceHandleCallBack idatafinishCallBack;
	protected int curPathStatus;
	protected int sortType = SORT_NAME_ASCENDING;
	protected String beforePath;
	protected String curFolderPath;
	protected boolean isNeedPage;

	private final transient ExecutorService mWorker = Executors.newSingleThreadExecutor();
	private volatile boolean mIsComplete = true;

	public ExplorerDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage mFileNodeArrayManage, boolean bNeedPage) {
		this.idatafinishCallBack = idatafinishCallBack;
		this.mFileNodeArrayManage = mFileNodeArrayManage;
		this.isNeedPage = bNeedPage;
	}

	/** Lists the root: the storages, or the cards of the device. */
	public void acceptRootList() {
		LogWD.writeMsg(this, 0x2000, "acceptRootList");
		curPathStatus = 1;
		beforePath = null;
		curFolderPath = null;
		submitFetch(null, null);
	}

	/** Lists a folder (a URL-encoded path) anew: its first page. */
	public void acceptFolderList(String folderPath) {
		LogWD.writeMsg(this, 0x2000, "acceptFolderList " + folderPath);
		curPathStatus = 3;
		beforePath = null;
		curFolderPath = folderPath;
		submitFetch(folderPath, null);
	}

	/** Searches a folder (a URL-encoded path) and all below it for the names that hold fileName. */
	public void acceptSearch(String folderPath, String fileName) {
		LogWD.writeMsg(this, 0x2000, "acceptSearch " + folderPath + " " + fileName);
		curPathStatus = 5;
		submitFetch(folderPath, fileName);
	}

	/** Fetches the next page of the folder shown; false when it is complete. */
	public boolean acceptNextPage() {
		if (mIsComplete || curPathStatus != 3) {
			return false;
		}
		submitFetch(curFolderPath, null);
		return true;
	}

	private void submitFetch(final String folderPath, final String searchName) {
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				mNodeArrayReadLock.lock();
				try {
					if (searchName != null) {
						acceptBeginSearchFile(folderPath, searchName);
					} else if (folderPath == null) {
						acceptRootFolderList();
					} else {
						acceptFileListForFolderPath(folderPath);
					}
				} finally {
					mNodeArrayReadLock.unlock();
				}
			}
		});
	}

	/** The screen is gone: no more fetches. */
	public void destroy() {
		mWorker.shutdownNow();
	}

	public void setComplete(boolean isComplete) {
		mIsComplete = isComplete;
	}

	public int getPageCount() {
		return PAGE_COUNT;
	}

	/** Merges the fetched listing into the shown list. */
	public abstract void syncFileListToFileNodeArray();

	protected abstract void acceptRootFolderList();

	protected abstract void acceptFileListForFolderPath(String filePath);

	/** A folder in another sort order; optType tells how. No storage here offers it. */
	protected void acceptFileListForFolderPathCustomSort(String filePath, int sortType, int optType) {
	}

	/** Starts a search for fileName under optPath. */
	protected abstract void acceptBeginSearchFile(String optPath, String fileName);

	/** The next results of a search. */
	protected void acceptSearchFile(String optPath, String fileName) {
	}
}
