package valsadex.UILogicHandleRelated.PhotoPlayer.datahandler;

import android.os.Handler;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;
import valsadex.UILogicHandleRelated.PhotoPlayer.idataupdateface.IPictureHandleNotifyDelegate;

/**
 * Brings the pictures of the picture screen from the disk into the phone's cache, on a worker
 * thread, nearest to the shown index first: the thumbnails of the pictures up to THUMB_RANGE
 * away (from the disk's HTTP server to FileNode.acceptFileThumbLocalSavePath) and the whole
 * pictures of the shown one and its neighbours (over WebDAV to acceptFileLocalSavePath). Each
 * one is told to the delegate, the shown picture every time it is asked for, even when it was
 * already there. A new index (alterPictureHandleValue) starts the round again from there.
 */
public class PicturePlayerParserHandle {
	private static final int THUMB_RANGE = 5;
	private static final int ORIGINAL_RANGE = 1;

	private final Object mLock = new Object();
	private List<FileNode> mFileList;
	private IPictureHandleNotifyDelegate mDelegate;
	private int mCenterIndex;
	private boolean mIsAltered;
	private Thread mWorker;

	/** uiHandler is the screen's handler; the screen hears everything through the delegate. */
	public PicturePlayerParserHandle(Handler uiHandler) {
	}

	/** Starts (again) on this list, from index. */
	public void beginFileArrayPictureHandleProcess(List<FileNode> fileList, int index, IPictureHandleNotifyDelegate delegate) {
		stopFileArrayPictureHandleProcess();
		synchronized (mLock) {
			mFileList = fileList;
			mDelegate = delegate;
			mCenterIndex = index;
			mIsAltered = true;
			mWorker = new Thread(new Runnable() {
				@Override
				public void run() {
					handleLoop(Thread.currentThread());
				}
			}, "PicturePlayerParser");
			mWorker.start();
		}
	}

	/** The shown index changed, or its picture is wanted again. */
	public void alterPictureHandleValue(int index) {
		synchronized (mLock) {
			mCenterIndex = index;
			mIsAltered = true;
			mLock.notifyAll();
		}
	}

	public void stopFileArrayPictureHandleProcess() {
		synchronized (mLock) {
			if (mWorker != null) {
				mWorker.interrupt();
				mWorker = null;
			}
			mLock.notifyAll();
		}
	}

	private boolean isRunning(Thread self) {
		synchronized (mLock) {
			return mWorker == self && !self.isInterrupted();
		}
	}

	private void handleLoop(Thread self) {
		while (true) {
			int center;
			synchronized (mLock) {
				while (mWorker == self && !mIsAltered) {
					try {
						mLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (mWorker != self) {
					return;
				}
				mIsAltered = false;
				center = mCenterIndex;
			}
			for (int distance = 0; distance <= THUMB_RANGE; distance++) {
				handleIndex(self, center + distance, distance);
				if (distance > 0) {
					handleIndex(self, center - distance, distance);
				}
				synchronized (mLock) {
					if (mWorker != self || mIsAltered) {
						break;
					}
				}
			}
		}
	}

	private void handleIndex(Thread self, int index, int distance) {
		FileNode fileNode;
		try {
			fileNode = mFileList.get(index);
		} catch (IndexOutOfBoundsException e) {
			return;
		}
		File thumb = new File(fileNode.acceptFileThumbLocalSavePath());
		boolean isNewThumb = !thumb.exists() && fetchThumb(fileNode, thumb);
		if (isNewThumb && isRunning(self)) {
			mDelegate.refreshThumbShowForFileNode(index);
		}
		if (distance > ORIGINAL_RANGE) {
			return;
		}
		File original = new File(fileNode.acceptFileLocalSavePath());
		boolean isThere = original.exists();
		boolean isNew = !isThere && !fileNode.isFileIsLocal() && fetchOriginal(fileNode, original);
		if ((isNew || distance == 0) && isRunning(self)) {
			mDelegate.refreshPictureShowForFileNode(index, isThere || isNew);
		}
	}

	/** The thumbnail from the disk's HTTP server, through a temporary file. */
	private boolean fetchThumb(FileNode fileNode, File thumb) {
		if (fileNode.isFileIsLocal()) {
			return false;
		}
		String ip = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		File part = new File(thumb.getPath() + ".part");
		try {
			part.getParentFile().mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(fileNode.acceptFileThumbDeviceSavePathWithIP(ip, port)).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(10000);
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				byte[] buffer = new byte[16 * 1024];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				connection.disconnect();
			}
			return part.renameTo(thumb);
		} catch (Exception e) {
			LogWD.writeMsg(this, 256, "thumbnail not fetched " + fileNode.getFileDevPath() + " " + e);
			part.delete();
			return false;
		}
	}

	/** The whole picture over WebDAV (2111), through a temporary file; waits for the disk's answer. */
	private boolean fetchOriginal(FileNode fileNode, File original) {
		final File part = new File(original.getPath() + ".part");
		final boolean[] isSuccess = {false};
		final CountDownLatch done = new CountDownLatch(1);
		new WifiDiskWebDavJNIDaoImpl().sendDownloadCommand(new IRecallHandle() {
			@Override
			public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
				isSuccess[0] = true;
				done.countDown();
			}

			@Override
			public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
				done.countDown();
			}

			@Override
			public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
				done.countDown();
			}

			@Override
			public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
			}
		}, fileNode.getFileDevPath(), part.getPath(), 0);
		try {
			if (!done.await(60, TimeUnit.SECONDS)) {
				return false;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
		if (!isSuccess[0] || !part.renameTo(original)) {
			LogWD.writeMsg(this, 256, "picture not fetched " + fileNode.getFileDevPath());
			part.delete();
			return false;
		}
		return true;
	}
}
