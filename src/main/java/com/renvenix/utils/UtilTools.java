package com.renvenix.utils;

import com.jni.StorageDeviceCommand;
import com.jnibean.VSFileInfoBean;
import com.renvenix.bean.FileInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Conversions between the app's codes and beans and the storage SDK's.
 */
public class UtilTools {

	/** Copies a device entry into a FileInfo; the device gives seconds, FileInfo keeps milliseconds. */
	public static void changeVSFileInfoBean(FileInfo fileInfo, VSFileInfoBean vsFileInfoBean) {
		fileInfo.setFileName(vsFileInfoBean.getmFileName());
		fileInfo.setFilePath(vsFileInfoBean.getmFilePath());
		fileInfo.setFileSize(vsFileInfoBean.getmFileSize());
		fileInfo.setFolder(!vsFileInfoBean.ismIsFile());
		fileInfo.setFileMotifyTime(vsFileInfoBean.getmModifyTime() * 1000);
	}

	/** A Constants.FileListSortType value as the SDK's sort code; unknown values sort by name. */
	public static int getSortType(int sortType) {
		if (sortType == Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType()) {
			return StorageDeviceCommand.SORT_TIME_DESC;
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType()) {
			return StorageDeviceCommand.SORT_TIME_ASC;
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType()) {
			return StorageDeviceCommand.SORT_NAME_DESC;
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithTypeAscending.getSortType()) {
			return StorageDeviceCommand.SORT_TYPE_ASC;
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType()) {
			return StorageDeviceCommand.SORT_TYPE_DESC;
		}
		return StorageDeviceCommand.SORT_NAME_ASC;
	}

	/** A Constants.FileClassifiesType value as the SDK's file class; -1 for none. */
	public static int getFileType(int fileType) {
		if (fileType == Constants.FileClassifiesType.FileTypeWithMusic.getFileType()) {
			return StorageDeviceCommand.FILE_TYPE_MUSIC;
		} else if (fileType == Constants.FileClassifiesType.FileTypeWithMovie.getFileType()) {
			return StorageDeviceCommand.FILE_TYPE_VIDEO;
		} else if (fileType == Constants.FileClassifiesType.FileTypeWithPic.getFileType()) {
			return StorageDeviceCommand.FILE_TYPE_PICTURE;
		} else if (fileType == Constants.FileClassifiesType.FileTypeWithDocument.getFileType()) {
			return StorageDeviceCommand.FILE_TYPE_DOCUMENT;
		}
		return -1;
	}

	/** The percentage of curSize in fileSize; 0 while the size is unknown (0). */
	public static int getProcess(long curSize, long fileSize) {
		if (fileSize <= 0) {
			return 0;
		}
		return (int) (curSize * 100 / fileSize);
	}

	/**
	 * A time written by valsadex UtilTools.getTimeFromLong ("yyyy-MM-dd'T'HH:mm:ss") back in
	 * milliseconds; 0 when it can't be read.
	 */
	public static long getPaserTime(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
