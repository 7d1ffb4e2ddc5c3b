/*
 * OK sends a delete command for the album's device path, with this dialog as the callback. The
 * callbacks may arrive off the main thread, so each one posts its work to mMainHandler. On
 * success, the matching backup records and in-memory lists are updated first, and the album list
 * is told afterwards. On error or exception, only a failure toast shows and nothing else changes.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.newphonebackup.activity.TransferPhoneActivity;
import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.UtilTools;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.Iterator;
import java.util.List;

import pny.wd.activities.R;

/**
 * Asks before an album is deleted. OK deletes its folder on the disk (2113); then its backup
 * records go, its pictures still on the phone count as not backed up again, and the album list
 * gets TransferPhoneActivity.DELETE_CAMERA_LIST_SUCC with the album and its position.
 */
public class DeleteCameraListDialog extends CenterDialog implements IRecallHandle {
	private FileNode mCameraList;
	private Handler mHandler;
	private int mPosition;
	/**
	 * Bound to the main looper, so the callback work that touches shared lists, views and the
	 * list's handler runs on the UI thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public DeleteCameraListDialog(Context context, int themeResId, FileNode cameraList, Handler handler, int position) {
		super(context, themeResId);
		mCameraList = cameraList;
		mHandler = handler;
		mPosition = position;
		setShowInfo(R.string.PhotoBackup_Delete_CameraList_Confirm);
	}

	@Override
	public void btnOkHandle() {
		// The dialog closes at once; the outcome is reported only through the callbacks.
		dismiss();
		new WifiDiskWebDavJNIDaoImpl().sendDeleteFileCommand(mCameraList.getFileDevPath(), this);
	}

	@Override
	public void btnCancelHandle() {
		dismiss();
	}

	private void deleteBackupRecord() {
		String sn = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		PhoneBackupSqlManager sqlManager = PhoneBackupSqlManager.getInstance();
		List<FileNode> hasBackupData = DataSourceManager.getInstance().getHasBackupData();
		for (PhoneBackupInfo info : sqlManager.getAllHasBackupList()) {
			// Only records of this album name that belong to the currently connected disk are
			// handled; TextUtils.equals also copes with a null serial number.
			if (!mCameraList.getFileName().equals(info.getCameraList()) || !TextUtils.equals(info.getSn(), sn)) {
				continue;
			}
			// The row is deleted by serial number, name, size and time, the same values that match
			// the phone files below.
			sqlManager.deleteBackupRecord(info.getSn(), info.getName(), info.getSize(), info.getTime());
			// An explicit iterator allows removal during the walk; removing through the list
			// inside a for-each would throw ConcurrentModificationException.
			for (Iterator<FileNode> it = hasBackupData.iterator(); it.hasNext();) {
				FileNode fileNode = it.next();
				// A file matches when the name, the byte size parsed from its size string, and the
				// parsed creation time all equal the record's. For example, "IMG_1.jpg" with size
				// "2048" matches a record with that name, size 2048 and the same time.
				if (fileNode.getFileName().equals(info.getName()) && Long.parseLong(fileNode.getFileSize()) == info.getSize()
						&& UtilTools.getPaserTime(fileNode.getFileCreateTime()) == info.getTime()) {
					it.remove();
					// Each matched file moves from the backed-up list to the not-backed-up list,
					// so it is offered for backup again.
					DataSourceManager.getInstance().getNoBackupData().add(fileNode);
				}
			}
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The records and lists are updated before the message, so the album list sees the
				// new state when it handles it.
				deleteBackupRecord();
				// The position travels as arg1 and the deleted album node as obj.
				mHandler.sendMessage(mHandler.obtainMessage(TransferPhoneActivity.DELETE_CAMERA_LIST_SUCC, mPosition, 0, mCameraList));
			}
		});
	}

	@Override
	public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, Strings.getString(R.string.PhotoBackup_Operate_Failed, mContext), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		// Exceptions are reported the same way as errors.
		recallHandleError(taskSend, taskReceive);
	}

	/**
	 * Progress reports are ignored for this command.
	 */
	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
	}
}
