package valsadex.BasicHandleRelated.cache;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Cleans the app's cache folder by itself: while running, it checks the folder every few minutes
 * and deletes the oldest files until the folder is under its limit again, then sends
 * "ClearCacheFileNotify".
 */
public class CacheSetHandle {
	private static final long CACHE_LIMIT = 200L * 1024 * 1024;
	private static final long CHECK_INTERVAL = 5 * 60 * 1000L;
	private static CacheSetHandle instance;
	private final Context mContext;
	private volatile boolean isRunning;
	private Thread mWatcher;

	private CacheSetHandle(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized CacheSetHandle getInstance(Context context) {
		if (instance == null) {
			instance = new CacheSetHandle(context);
		}
		return instance;
	}

	public synchronized void startWatchOnCache() {
		if (isRunning) {
			return;
		}
		isRunning = true;
		mWatcher = new Thread() {
			@Override
			public void run() {
				while (isRunning) {
					if (cleanCache(new File(AppPathInfo.getCachePath()), CACHE_LIMIT)) {
						mContext.sendBroadcast(new Intent("ClearCacheFileNotify"));
					}
					try {
						Thread.sleep(CHECK_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		mWatcher.setDaemon(true);
		mWatcher.start();
	}

	/** Stopping wakes the watcher, so it ends now and a new start does not run beside it. */
	public synchronized void setRunning(boolean running) {
		isRunning = running;
		if (!running && mWatcher != null) {
			mWatcher.interrupt();
		}
	}

	/** Deletes the oldest files of the folder until it holds at most limit bytes; true if any went. */
	static boolean cleanCache(File folder, long limit) {
		List<File> files = new ArrayList<File>();
		collectFiles(folder, files);
		long size = 0;
		for (File file : files) {
			size += file.length();
		}
		files.sort(Comparator.comparingLong(File::lastModified));
		boolean deleted = false;
		for (File file : files) {
			if (size <= limit) {
				break;
			}
			long length = file.length();
			if (file.delete()) {
				size -= length;
				deleted = true;
				LogWD.writeMsg(CacheSetHandle.class, 2, "cleanCache() deleted " + file.getPath());
			}
		}
		return deleted;
	}

	private static void collectFiles(File folder, List<File> files) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				collectFiles(child, files);
			} else {
				files.add(child);
			}
		}
	}
}
