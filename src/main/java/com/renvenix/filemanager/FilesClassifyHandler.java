/*
 * Builds the classification rows in two passes on its own thread. First it pages through each of
 * the four classes and maps every file path to its class. Then it walks the folder tree under each
 * top-level folder of "/", giving each entry its mapped class or the none class. The rows replace
 * the database contents only when the task was not stopped and nothing threw. beginScanAllFile and
 * stopScanAllFile share mScanTask under the object's lock, and stopping only sets a flag that the
 * worker checks.
 */
package com.renvenix.filemanager;

import com.renvenix.bean.FileInfo;
import com.renvenix.filesclassify.DLNAFileDBInfo;
import com.renvenix.filesclassify.DLNAManager;
import com.renvenix.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Scans all files of the storage device on a worker thread: asks the device for the files of each
 * class, walks every disk's folders, and puts the result into the classification database
 * (DLNAManager) that the search reads. A new scan stops the one before.
 */
public class FilesClassifyHandler {
	private static final int PAGE_COUNT = 500;
	private static final Constants.FileClassifiesType[] CLASSES = {
			Constants.FileClassifiesType.FileTypeWithMusic, Constants.FileClassifiesType.FileTypeWithMovie,
			Constants.FileClassifiesType.FileTypeWithPic, Constants.FileClassifiesType.FileTypeWithDocument};

	private final IFileMangerProtol mFileManger;
	private ScanTask mScanTask;

	public FilesClassifyHandler(IFileMangerProtol fileManger) {
		mFileManger = fileManger;
	}

	public synchronized void beginScanAllFile() {
		// Flags any running scan to stop before the new one starts.
		stopScanAllFile();
		mScanTask = new ScanTask();
		new Thread(mScanTask, "FilesClassifyScan").start();
	}

	public synchronized void stopScanAllFile() {
		if (mScanTask != null) {
			mScanTask.isStop = true;
			// The old worker goes on until it next checks isStop; dropping the reference only
			// means a later stop can no longer reach it.
			mScanTask = null;
		}
	}

	private class ScanTask implements Runnable {
		volatile boolean isStop = false;

		@Override
		public void run() {
			LogWD.writeMsg(this, 8, "scan all files: begin");
			try {
				Map<String, Integer> classes = new HashMap<String, Integer>();
				int sortType = Constants.FileListSortType.FileListSortTypeWithNameAscending.getSortType();
				for (Constants.FileClassifiesType fileClass : CLASSES) {
					// Pages of 500, and a page shorter than that is the last: 1,234 music files
					// arrive as 500, 500 and 234. A stop ends the paging of this and every
					// remaining class at once.
					for (int begin = 0; !isStop; begin += PAGE_COUNT) {
						List<FileInfo> page = mFileManger.getFileListForType(fileClass.getFileType(), begin, PAGE_COUNT, sortType, false);
						for (FileInfo fileInfo : page) {
							classes.put(fileInfo.getFilePath(), fileClass.getFileType());
						}
						if (page.size() < PAGE_COUNT) {
							break;
						}
					}
				}
				List<DLNAFileDBInfo> rows = new ArrayList<DLNAFileDBInfo>();
				// Only folders directly under "/" are walked, so files lying at "/" itself get no
				// row.
				for (FileInfo disk : mFileManger.getFileListForPath("/")) {
					if (disk.isFolder()) {
						scanFolder(disk.getFilePath(), classes, rows);
					}
				}
				if (!isStop) {
					DLNAManager.getInstance().replaceAllFileInfo(rows);
				}
				LogWD.writeMsg(this, 8, "scan all files: end, " + rows.size() + " entries, stopped: " + isStop);
			} catch (Exception e) {
				LogWD.writeMsg(this, 8, "scan all files failed: " + e);
			}
		}

		private void scanFolder(String folderPath, Map<String, Integer> classes, List<DLNAFileDBInfo> rows) {
			for (FileInfo fileInfo : mFileManger.getFileListForPath(folderPath)) {
				if (isStop) {
					return;
				}
				// The recycle bin folder and everything below it are left out.
				if ("$RECYCLE.BIN".equals(fileInfo.getFileName())) {
					continue;
				}
				DLNAFileDBInfo row = new DLNAFileDBInfo();
				row.setFileInfoValueForDBFileInfo(fileInfo);
				// A path absent from every class gets the none class; a path found in several
				// classes keeps the last one stored, in CLASSES order.
				Integer fileClass = classes.get(fileInfo.getFilePath());
				row.setFileType(fileClass == null ? Constants.FileClassifiesType.FileTypeWithNone.getFileType() : fileClass);
				rows.add(row);
				if (fileInfo.isFolder()) {
					scanFolder(fileInfo.getFilePath(), classes, rows);
				}
			}
		}
	}
}
