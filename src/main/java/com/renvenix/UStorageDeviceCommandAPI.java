package com.renvenix;

import android.content.Context;

import com.jni.StorageDeviceCommand;
import com.jni.UStorageDeviceModule;
import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.filemanager.IFileMangerProtol;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileManger;
import com.renvenix.filesclassify.DLNAManager;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The app's way to the storage device's files: hands each call to the file manager created when the
 * device comes online (initStorageDevice). Before that, lists are empty, results -1 and the serial
 * number null.
 */
public class UStorageDeviceCommandAPI {
	private static UStorageDeviceCommandAPI instance;
	private volatile IFileMangerProtol mFileManger;

	public static synchronized UStorageDeviceCommandAPI getInstance() {
		if (instance == null) {
			instance = new UStorageDeviceCommandAPI();
		}
		return instance;
	}

	/**
	 * The device is online: opens its command handle, creates the file manager, starts the scan that
	 * classifies all its files and the local HTTP server that serves them.
	 */
	public synchronized void initStorageDevice(Context context) {
		LogWD.writeMsg(this, 8, "storage device online");
		UStorageDeviceModule module = UStorageDeviceModule.getInstance();
		if (module.gStorageCommandHandle == null) {
			module.gStorageCommandHandle = new StorageDeviceCommand();
		}
		if (mFileManger != null) {
			mFileManger.stopScanAllFileHandle();
		}
		DLNAManager.getInstance().init(context);
		IFileMangerProtol fileManger = new ValsadexFileManger(context.getApplicationContext());
		fileManger.initFileClassifyHandler();
		mFileManger = fileManger;
		fileManger.beginScanAllFileHandle();
		// A card is online when its disk answers; the explorer lists the online ones as "/card<i>".
		Constants.CARD0_IS_ONLINE = fileManger.getDiskInfo(new UsbDiskInfo(), 0) == 0;
		Constants.CARD1_IS_ONLINE = fileManger.getDiskInfo(new UsbDiskInfo(), 1) == 0;
		Constants.CARD = (Constants.CARD0_IS_ONLINE ? 1 : 0) + (Constants.CARD1_IS_ONLINE ? 1 : 0);
		HttpserverInstanse.getInstance().startServer();
	}

	public String getDeviceSN() {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? null : fileManger.getDevicesSN();
	}

	public List<FileInfo> getFileListForPath(String filePath) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? new ArrayList<FileInfo>() : fileManger.getFileListForPath(filePath);
	}

	/** One page of a folder, sorted (a Constants.FileListSortType value); pageCount -1: all, unsorted. */
	public List<FileInfo> getFileListForPath(String filePath, int beginIndex, int pageCount, int sortType, boolean isFileFilter) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? new ArrayList<FileInfo>() : fileManger.getFileListForPath(filePath, beginIndex, pageCount, sortType, isFileFilter);
	}

	/** One page of the files of a class (a Constants.FileClassifiesType value), sorted. */
	public List<FileInfo> getFileListForType(int fileType, int beginIndex, int pageCount, int sortType, boolean isRefresh) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? new ArrayList<FileInfo>() : fileManger.getFileListForType(fileType, beginIndex, pageCount, sortType, isRefresh);
	}

	public FileInfo getFileInfoForPath(String filePath) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? null : fileManger.getFileInfoForPath(filePath);
	}

	public boolean isFileExistAtPath(String filePath) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger != null && fileManger.isFileExistAtPath(filePath);
	}

	public int deleteFile(String filePath, boolean isDir) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? -1 : fileManger.deleteFile(filePath, isDir);
	}

	/** Upload: the phone file srcFilePath to the device file desFilePath. */
	public int writeFileFromPath(String srcFilePath, String desFilePath, int optType, long seek, ProccessPointInfo fileSpeed) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? -1 : fileManger.writeFileFromPath(srcFilePath, desFilePath, optType, seek, fileSpeed);
	}

	/** model 1 opens for reading; null when the file can't be opened. */
	public Object openFile(String filePath, int model) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? null : fileManger.openFile(filePath, model);
	}

	public int closeFile(Object pFile) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? -1 : fileManger.closeFile(pFile);
	}

	public long seekFile(Object pFile, long offset) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? -1 : fileManger.seekFile(pFile, offset);
	}

	public int readFile(Object pFile, byte[] readbuf, long len) {
		IFileMangerProtol fileManger = mFileManger;
		return fileManger == null ? -1 : fileManger.readFile(pFile, readbuf, len);
	}
}
