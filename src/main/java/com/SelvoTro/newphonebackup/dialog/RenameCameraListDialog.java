/*
 * The constructor fills the edit box with the album's current name. OK trims the input and sends a
 * rename command only when the result is non-empty and differs from the current name; otherwise
 * the dialog just closes. On success, posted to the main thread, the backup records are rewritten
 * first, then the album node and each of its file nodes are moved to paths under the new folder,
 * and then the album list gets the position. On error or exception, only a toast shows. The file
 * nodes are changed in place, so the list passed in must hold the same objects the album screen
 * shows.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.newphonebackup.activity.TransferPhoneActivity;
import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetCameraListData;
import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.util.List;

import pny.wd.activities.R;

/**
 * Asks for a new name of an album. OK renames its folder on the disk (2114); then the album and
 * its files take the new paths, its backup records the new album name, and the album list gets
 * TransferPhoneActivity.RENAME_CAMERA_LIST_SUCC with its position.
 */
public class RenameCameraListDialog extends CenterDialog implements IRecallHandle {
	private FileNode mCameraList;
	private Handler mHandler;
	private int mPosition;
	/**
	 * These nodes are edited in place rather than replaced, so the caller's lists see the new
	 * names without being rebuilt.
	 */
	private List<FileNode> mFileNodes;
	private EditText mNameEdit;
	/**
	 * Set in btnOkHandle and read by the success callback, both for the records and for the new
	 * paths.
	 */
	private String mNewName;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	public RenameCameraListDialog(Context context, int themeResId, FileNode cameraList, Handler handler, int position, List<FileNode> fileNodes) {
		super(context, themeResId);
		mCameraList = cameraList;
		mHandler = handler;
		mPosition = position;
		mFileNodes = fileNodes;
		setShowInfo(R.string.PhotoBackup_Rename_CameraList_Title);
		View view = View.inflate(context, R.layout.dialog_rename_camera_list, null);
		mNameEdit = (EditText) view.findViewById(R.id.rename_camera_list_edit);
		mNameEdit.setText(cameraList.getFileName());
		setView(view);
	}

	@Override
	public void btnOkHandle() {
		// Trimming turns "  Trip " into "Trip"; input made only of spaces becomes empty, and no
		// command is sent.
		mNewName = mNameEdit.getText().toString().trim();
		dismiss();
		// An empty or unchanged name sends nothing, so no callback arrives and nothing else
		// changes.
		if (mNewName.length() != 0 && !mNewName.equals(mCameraList.getFileName())) {
			new WifiDiskWebDavJNIDaoImpl().sendRenameFileCommand(mCameraList.getFileDevPath(), mNewName, this);
		}
	}

	@Override
	public void btnCancelHandle() {
		dismiss();
	}

	private void renameCameraList() {
		String sn = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		PhoneBackupSqlManager sqlManager = PhoneBackupSqlManager.getInstance();
		for (PhoneBackupInfo info : sqlManager.getAllHasBackupList()) {
			// Records are matched by the old album name, so this loop must run before movePath
			// renames mCameraList; afterwards, no record would match.
			if (mCameraList.getFileName().equals(info.getCameraList()) && TextUtils.equals(info.getSn(), sn)) {
				// A record with the same id, name, size and time is written with the new album
				// name and the connected disk's serial number.
				sqlManager.updataCameraList(new PhoneBackupInfo(info.getPhotoId(), sn, info.getName(), info.getSize(), info.getTime(), mNewName));
			}
		}
		String oldPath = UtilTools.getUTF8CodeInfoFromURL(mCameraList.getFileDevPath());
		// Everything up to the last slash of the decoded old path is kept and the new name
		// appended; "/a/Old" renamed to "New" gives "/a/New".
		String newPath = oldPath.substring(0, oldPath.lastIndexOf("/") + 1) + mNewName;
		// The album node moves first, and each file path is built from newPath rather than from
		// the album node.
		movePath(mCameraList, newPath);
		for (FileNode fileNode : mFileNodes) {
			// Each file keeps its own name under the new folder, so "IMG_1.jpg" goes to
			// "/a/New/IMG_1.jpg".
			movePath(fileNode, newPath + "/" + fileNode.getFileName());
		}
	}

	/** The node keeps its place in the album map; only its name and paths change. */
	private static void movePath(FileNode fileNode, String devicePath) {
		// The temporary node is built only to compute the name, the encoded device path and the
		// server path; its size, time and type are dropped, so the file keeps its own.
		FileNode moved = GetCameraListData.newDeviceFileNode(devicePath, 0, 0, true);
		fileNode.setFileName(moved.getFileName());
		fileNode.setFileDevPath(moved.getFileDevPath());
		fileNode.setFilePath(moved.getFilePath());
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The nodes are renamed before the message, so the album list redraws with the new
				// names.
				renameCameraList();
				// This obtainMessage form puts the position in obj as a boxed Integer, not in
				// arg1.
				mHandler.sendMessage(mHandler.obtainMessage(TransferPhoneActivity.RENAME_CAMERA_LIST_SUCC, mPosition));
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
