/*
 * Shows a popup over the parent view with the file's name, then asks the disk to download the file
 * into the app's download folder, with this object as the receiver of the command's results. The
 * success, error and exception recalls each post to the main thread and hand the caller the saved
 * path or the failure. Close_Menu_PopWin is for the caller to run once it has heard the result;
 * nothing here closes the popup.
 */
package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Downloads a file of the disk to the phone (the app's "download" folder) while a popup over the
 * screen shows it, then tells the caller where the file is. The caller closes the popup.
 */
public class DownloadFileProgressPop implements IRecallHandle {
	private final View mParent;
	private final IDownloadFileProgress mCallback;
	private final FileNode mFileNode;
	/**
	 * The recall methods post through this handler, so the caller's callbacks run on the main
	 * looper's thread whichever thread the recall comes on.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private PopupWindow mPopupWindow;
	private String mSavePath;

	public DownloadFileProgressPop(View parent, IDownloadFileProgress callback, FileNode fileNode) {
		mParent = parent;
		mCallback = callback;
		mFileNode = fileNode;
	}

	/** Shows the popup and starts the download. */
	public void Open_Menu_PopWin() {
		// The name is decoded from URL form once and used for both the text shown and the saved
		// file's name.
		String name = UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFileName());
		View content = LayoutInflater.from(mParent.getContext()).inflate(R.layout.pop_download_file_progress, null);
		((TextView) content.findViewById(R.id.pop_download_file_name)).setText(
				String.format(Strings.getString(R.string.Download_MSG_Downloading, mParent.getContext()), name));
		mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);

		// This must be set before the command is sent, because the success recall hands it to the
		// caller. A name "a b.jpg" gives <appPath>/download/a b.jpg.
		mSavePath = AppPathInfo.getAppPath() + File.separator + "download" + File.separator + name;
		new WifiDiskWebDavJNIDaoImpl().sendDownloadCommand(this, mFileNode.getFileDevPath(), mSavePath, 0);
	}

	public void Close_Menu_PopWin() {
		// This does nothing before Open_Menu_PopWin has run or once the popup is gone.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.downloadFileSuccess(mSavePath);
			}
		});
	}

	@Override
	public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
		LogWD.writeMsg(this, 256, "download failed " + mFileNode.getFileDevPath());
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.downloadFileFailed();
			}
		});
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		// An exception is handled the same as an error: it is logged, then downloadFileFailed is
		// called.
		recallHandleError(taskSend, taskReceive);
	}

	/**
	 * Progress is not shown; the popup keeps its fixed text.
	 */
	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
	}
}
