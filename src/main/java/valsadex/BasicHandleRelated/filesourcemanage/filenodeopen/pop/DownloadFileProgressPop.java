package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * Downloads a file of the disk into the app's download folder (WebDAV download 2111), showing a
 * progress sign over the parent view meanwhile; the callback hears the end on the main thread.
 */
public class DownloadFileProgressPop implements IRecallHandle {
	private final View mParent;
	private final IDownloadFileProgress mCallback;
	private final FileNode mFileNode;
	private final PopupWindow mPopupWindow;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private String mSavePath;

	public DownloadFileProgressPop(View parent, IDownloadFileProgress callback, FileNode fileNode) {
		mParent = parent;
		mCallback = callback;
		mFileNode = fileNode;
		mPopupWindow = new PopupWindow(new ProgressBar(parent.getContext()), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void Open_Menu_PopWin() {
		if (mParent.getWindowToken() != null) {
			mPopupWindow.showAtLocation(mParent, Gravity.CENTER, 0, 0);
		}
		File folder = new File(AppPathInfo.getCachePath(), "download");
		folder.mkdirs();
		mSavePath = new File(folder, UtilTools.getUTF8CodeInfoFromURL(mFileNode.getFileName())).getPath();
		new WifiDiskWebDavJNIDaoImpl().sendDownloadCommand(this, mFileNode.getFileDevPath(), mSavePath, 0);
	}

	public void Close_Menu_PopWin() {
		if (mPopupWindow.isShowing()) {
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
		failed();
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		failed();
	}

	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
	}

	private void failed() {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.downloadFileFailed();
			}
		});
	}
}
