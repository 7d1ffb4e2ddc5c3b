package valsadex.BasicHandleRelated.transfer;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.bean.TransferFileInfo;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.FileCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.UploadTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ITransferTaskDelegate;

/**
 * The transfer queue: runs its tasks one after another, each by the handler of its kind (an
 * upload by UploadTaskTransferHandle, a copy on the phone by LocalCopyTaskTransferHandle), started
 * on a worker thread. A task has one result, the first its handler reports. The screen's handler
 * hears each task's progress (HANDLE_MSG_TASK_PROGRESS) and end (HANDLE_MSG_TASK_FINISH), the
 * task as the message's obj.
 */
public class TransferTaskQueue {
	public static final int HANDLE_MSG_TASK_PROGRESS = 301;
	public static final int HANDLE_MSG_TASK_FINISH = 302;

	private static TransferTaskQueue instance;
	private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
	private final List<TransferFileInfo> mWaitingTasks = new ArrayList<TransferFileInfo>();
	private TransferFileInfo mCurTask;
	private FileCopyTaskTransferHandle mCurHandle;
	private volatile Handler mNotifyHandler;

	public static synchronized TransferTaskQueue getInstance() {
		if (instance == null) {
			instance = new TransferTaskQueue();
		}
		return instance;
	}

	public void setNotifyHandler(Handler handler) {
		mNotifyHandler = handler;
	}

	public Handler getNotifyHandler() {
		return mNotifyHandler;
	}

	public synchronized void addTask(TransferFileInfo task) {
		LogWD.writeMsg(this, 4, "addTask() " + task.getFileFolder() + "/" + task.getFileName() + " -> " + task.getSaveFolder() + " type = " + task.getTaskType());
		mWaitingTasks.add(task);
		runNextTask();
	}

	/** A running task is stopped by its handler; a waiting one just ends, cancelled. */
	public synchronized void cancelTask(TransferFileInfo task) {
		LogWD.writeMsg(this, 4, "cancelTask() " + task.getFileName());
		if (task == mCurTask) {
			mCurHandle.cancelTask();
		} else if (mWaitingTasks.remove(task)) {
			finishTask(task, 4);
		}
	}

	private synchronized void runNextTask() {
		if (mCurTask != null || mWaitingTasks.isEmpty()) {
			return;
		}
		final TransferFileInfo task = mWaitingTasks.remove(0);
		final FileCopyTaskTransferHandle handle = task.isUpload() ? new UploadTaskTransferHandle() : new LocalCopyTaskTransferHandle();
		handle.initTransferTask(task, new ITransferTaskDelegate() {
			@Override
			public void finishCopyTaskCommandHandle(int result) {
				finishTask(task, result);
			}

			@Override
			public void updateCopyTaskProgress(int progress) {
				if (task.getResult() == -1) {
					notifyScreen(HANDLE_MSG_TASK_PROGRESS, task);
				}
			}
		});
		mCurTask = task;
		mCurHandle = handle;
		mWorker.execute(new Runnable() {
			@Override
			public void run() {
				handle.startCopyTaskCommand();
			}
		});
	}

	private synchronized void finishTask(TransferFileInfo task, int result) {
		if (task.getResult() != -1) {
			LogWD.writeMsg(this, 4, "finishTask() " + task.getFileName() + " already ended, result " + result + " dropped");
			return;
		}
		LogWD.writeMsg(this, 4, "finishTask() " + task.getFileName() + " result = " + result);
		task.setResult(result);
		if (task == mCurTask) {
			mCurTask = null;
			mCurHandle = null;
		}
		notifyScreen(HANDLE_MSG_TASK_FINISH, task);
		runNextTask();
	}

	private void notifyScreen(int what, TransferFileInfo task) {
		Handler handler = mNotifyHandler;
		if (handler != null) {
			handler.obtainMessage(what, task).sendToTarget();
		}
	}
}
