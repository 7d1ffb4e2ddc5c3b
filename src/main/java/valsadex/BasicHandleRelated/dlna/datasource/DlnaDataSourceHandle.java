package valsadex.BasicHandleRelated.dlna.datasource;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import valsadex.BasicHandleRelated.explorer.datasource.iface.IDataSourceHandleCallBack;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The listing of one media category (1 music, 2 video, 3 picture, 4 document), a page at a time.
 * A page is fetched on a worker thread (getDlnaAllFilesFileList, which tells the callback), then
 * merged into the shown list on the screen's thread (syncDlnaFileListToFileNodeArray). A new
 * listing gets a new curFolderPath; after an incomplete page beforePath is set to that same object,
 * so the next fetch continues after the entries already shown.
 */
public abstract class DlnaDataSourceHandle {
	/** Sort codes of the screens: time newest/oldest first, name Z-A/A-Z, type A-Z/Z-A. */
	public static final int SORT_TIME_DESCENDING = 201;
	public static final int SORT_TIME_ASCENDING = 202;
	public static final int SORT_NAME_DESCENDING = 203;
	public static final int SORT_NAME_ASCENDING = 204;
	public static final int SORT_TYPE_ASCENDING = 205;
	public static final int SORT_TYPE_DESCENDING = 206;

	private static final int PAGE_COUNT = 40;

	protected boolean mIsLocal;
	protected Lock mNodeArrayReadLock = new ReentrantLock();
	protected FileNodeArrayManage mFileNodeArrayManage;
	protected IDataSourceHandleCallBack idatafinishCallBack;
	protected int sortType = SORT_TIME_DESCENDING;
	protected String beforePath;
	protected String curFolderPath;
	protected boolean isNeedPage;

	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	private volatile boolean mIsComplete = true;
	private int mFileType;
	private boolean mIsFirstPage;

	public DlnaDataSourceHandle(IDataSourceHandleCallBack idatafinishCallBack, FileNodeArrayManage mFileNodeArrayManage, boolean bNeedPage) {
		this.idatafinishCallBack = idatafinishCallBack;
		this.mFileNodeArrayManage = mFileNodeArrayManage;
		this.isNeedPage = bNeedPage;
	}

	/** Starts a new listing of a category in a sort order: its first page. */
	public void acceptDlnaFileList(int fileType, int sortType) {
		LogWD.writeMsg(this, 0x2000, "acceptDlnaFileList fileType = " + fileType + " sortType = " + sortType);
		mFileType = fileType;
		this.sortType = sortType;
		mIsFirstPage = true;
		beforePath = null;
		curFolderPath = "dlna/" + fileType + "/" + sortType;
		submitFetch();
	}

	/** Fetches the next page of the listing; false when it is complete. */
	public boolean acceptNextPage() {
		if (mIsComplete) {
			return false;
		}
		mIsFirstPage = false;
		submitFetch();
		return true;
	}

	private void submitFetch() {
		final int fileType = mFileType;
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				mNodeArrayReadLock.lock();
				try {
					getDlnaAllFilesFileList(fileType);
				} finally {
					mNodeArrayReadLock.unlock();
				}
			}
		});
	}

	/** Merges the fetched page into the shown list: the first page replaces it. */
	public void syncDlnaFileListToFileNodeArray() {
		addDlnaAllFilesFileListToArray(mIsFirstPage);
		if (!mIsComplete) {
			beforePath = curFolderPath;
		}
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

	public int getSortType() {
		return sortType;
	}

	protected abstract void addDlnaAllFilesFileListToArray(boolean isClear);

	protected abstract void getDlnaAllFilesFileList(int fileType);
}
