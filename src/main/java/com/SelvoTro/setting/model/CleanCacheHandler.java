package com.SelvoTro.setting.model;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The size of the app's cache folder and its cleaning, done on a worker thread and answered
 * to the ICleanViewRecall. An empty cache is "0.0B".
 */
public class CleanCacheHandler {
	public static final int CLEAN_FAIL = 3;
	private final ICleanViewRecall mRecall;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private volatile String mFilesSizeStr = "0.0B";

	public CleanCacheHandler(Context context, ICleanViewRecall recall) {
		mRecall = recall;
	}

	public void getCacheFileSize() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				mFilesSizeStr = formatSize(folderSize(new File(AppPathInfo.getCachePath())));
				LogWD.writeMsg(this, 8192, "getCacheFileSize() " + mFilesSizeStr);
				mRecall.getFileSizeSuccess(mFilesSizeStr);
			}
		});
	}

	/** The size last found. */
	public String getFilesSizeStr() {
		return mFilesSizeStr;
	}

	/** Deletes everything in the cache folder; the folder itself stays. */
	public void cleanCache() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				File[] children = new File(AppPathInfo.getCachePath()).listFiles();
				boolean isClean = true;
				if (children != null) {
					for (File child : children) {
						isClean &= delete(child);
					}
				}
				LogWD.writeMsg(this, 8192, "cleanCache() isClean = " + isClean);
				if (isClean) {
					mRecall.deleteFileSizeSuccess();
				} else {
					mRecall.handlerStatus(CLEAN_FAIL);
				}
			}
		});
	}

	private static long folderSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += folderSize(child);
		}
		return size;
	}

	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	/** Bytes as "0.0B", "12.5KB", "3.2MB" or "1.1GB", with a point in every language. */
	private static String formatSize(long bytes) {
		String[] units = {"B", "KB", "MB", "GB"};
		double size = bytes;
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(size) + units[unit];
	}
}
