package com.SelvoTro.newphonebackup.transfer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetCameraListData;
import com.SelvoTro.newphonebackup.view.MCircleSeekBar;
import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The photo backup queue: albums in order, the pictures of each uploaded one after another into its
 * disk folder (WebDAV 2112), recorded in the phonebackup table. Sends ACTION_UPLOAD_FILE after each
 * picture and ACTION_UPLOAD_FINISH at the end; the disk's answers are handled on the main thread.
 */
public class BackupTransferManager implements IRecallHandle {
	public static final String ACTION_UPLOAD_FILE = "com.i4seasons.action.ACTION_UPLOAD_FILE";
	public static final String ACTION_UPLOAD_FINISH = "com.i4seasons.action.ACTION_UPLOAD_FINISH";

	private static BackupTransferManager instance;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();
	/** The albums waiting, each with its pictures. */
	private final LinkedHashMap<FileNode, List<FileNode>> mTasks = new LinkedHashMap<FileNode, List<FileNode>>();
	private Context mContext;
	private FileNode mUploadAlbum;
	private List<FileNode> mUploadFiles;
	private int mIndex;
	private int mSuccNum;
	private int mErrNum;
	private int mAllSuccNum;
	private int mAllErrNum;
	private boolean isCancel;

	public static synchronized BackupTransferManager getInstance() {
		if (instance == null) {
			instance = new BackupTransferManager();
		}
		return instance;
	}

	/** Queues pictures for an album folder of the disk; the upload starts when none runs. */
	public void addBackupTask(Context context, FileNode album, List<FileNode> files) {
		LogWD.writeMsg(this, 4, "addBackupTask() " + album.getFileName() + " files = " + files.size());
		mContext = context.getApplicationContext();
		List<FileNode> queued = mTasks.get(album);
		if (queued == null) {
			mTasks.put(album, new ArrayList<FileNode>(files));
		} else {
			queued.addAll(files);
		}
		if (!isUploading()) {
			isCancel = false;
			mAllSuccNum = 0;
			mAllErrNum = 0;
			startNextAlbum();
		}
	}

	/** Stops the run after the picture going up now; the albums waiting are dropped. */
	public void cancelBackup() {
		LogWD.writeMsg(this, 4, "cancelBackup()");
		isCancel = true;
		mTasks.clear();
	}

	public boolean isUploading() {
		return mUploadAlbum != null;
	}

	/** The album going up, or null. */
	public FileNode getUploadAlbum() {
		return mUploadAlbum;
	}

	/** The picture going up, or null. */
	public FileNode getCurrUploadFile() {
		return mUploadFiles != null && mIndex < mUploadFiles.size() ? mUploadFiles.get(mIndex) : null;
	}

	public boolean isExist2Task(FileNode album) {
		return mTasks.containsKey(album);
	}

	/** The pictures of the album going up: all, failed and gone up so far. */
	public int getAllNum() {
		return mUploadFiles == null ? 0 : mUploadFiles.size();
	}

	public int getErrNum() {
		return mErrNum;
	}

	public int getSuccNum() {
		return mSuccNum;
	}

	/** Shows on the ring how much of the album going up is done. */
	public void updataProcess(Context context, MCircleSeekBar circleSeekBar) {
		int all = getAllNum();
		circleSeekBar.setShowProgressBar(true);
		circleSeekBar.setProgress(all == 0 ? 0 : (mSuccNum + mErrNum) * 100 / all);
	}

	private void startNextAlbum() {
		if (isCancel || mTasks.isEmpty()) {
			finishUpload();
			return;
		}
		mUploadAlbum = mTasks.keySet().iterator().next();
		mUploadFiles = mTasks.remove(mUploadAlbum);
		mIndex = 0;
		mSuccNum = 0;
		mErrNum = 0;
		uploadCurrFile();
	}

	private void uploadCurrFile() {
		FileNode fileNode = getCurrUploadFile();
		if (fileNode == null) {
			startNextAlbum();
			return;
		}
		wifiDJniDaoImpl.sendUploadCommand(this, fileNode.getFilePath(), fileNode.getFileName(), mUploadAlbum.getFileDevPath());
	}

	/** The answer to the picture going up; the next one goes up unless the run was cancelled. */
	private void uploadFileFinish(boolean isSucc) {
		FileNode fileNode = mUploadFiles.get(mIndex);
		if (isSucc) {
			recordBackup(fileNode);
			mSuccNum++;
			mAllSuccNum++;
		} else {
			mErrNum++;
			mAllErrNum++;
		}
		mIndex++;
		Intent intent = new Intent(ACTION_UPLOAD_FILE);
		// A failed picture is sent as null.
		intent.putExtra("FILENODE", isSucc ? fileNode : null);
		mContext.sendBroadcast(intent);
		if (isCancel) {
			finishUpload();
		} else {
			uploadCurrFile();
		}
	}

	private void recordBackup(FileNode fileNode) {
		String sn = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		long size = Long.parseLong(fileNode.getFileSize());
		// The time key as ContrastDataIsBackup looks it up.
		long time = com.renvenix.utils.UtilTools.getPaserTime(fileNode.getFileCreateTime());
		int photoId = fileNode.getFileID().matches("\\d+") ? Integer.parseInt(fileNode.getFileID()) : 0;
		PhoneBackupSqlManager.getInstance().addHasBackupList(new PhoneBackupInfo(photoId, sn, fileNode.getFileName(), size, time, mUploadAlbum.getFileName()));

		DataSourceManager dataSourceManager = DataSourceManager.getInstance();
		dataSourceManager.addHasBackupData(fileNode);
		dataSourceManager.removeNoBackupData(fileNode);
		for (String key : dataSourceManager.getClassifyMapData().keySet()) {
			dataSourceManager.removeNoClassifyData(key, fileNode);
		}
		List<FileNode> albumFiles = dataSourceManager.getCameraListDatas().get(mUploadAlbum);
		if (albumFiles != null) {
			String devicePath = UtilTools.getUTF8CodeInfoFromURL(mUploadAlbum.getFileDevPath()) + "/" + fileNode.getFileName();
			albumFiles.add(GetCameraListData.newDeviceFileNode(devicePath, size, System.currentTimeMillis(), false));
		}
	}

	private void finishUpload() {
		LogWD.writeMsg(this, 4, "finishUpload() succ = " + mAllSuccNum + " err = " + mAllErrNum);
		mUploadAlbum = null;
		mUploadFiles = null;
		mTasks.clear();
		Intent intent = new Intent(ACTION_UPLOAD_FINISH);
		intent.putExtra("SUCC_SIZE", mAllSuccNum);
		intent.putExtra("ERR_SIZE", mAllErrNum);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		if (taskSend.getTaskSendInfo().getTaskTypeID() == 2112) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					uploadFileFinish(true);
				}
			});
		}
	}

	@Override
	public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
		LogWD.writeMsg(this, 4, "recallHandleError() " + (taskReceive == null ? null : taskReceive.getErrorinfo().getErrMsg()));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				uploadFileFinish(false);
			}
		});
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		recallHandleError(taskSend, null);
	}

	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
	}
}
