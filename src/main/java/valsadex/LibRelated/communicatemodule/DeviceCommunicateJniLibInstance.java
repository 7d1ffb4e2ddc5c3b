package valsadex.LibRelated.communicatemodule;

import com.wd.jnibean.WiFiDiskDevice;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Sends commands to the WiFi disk's library one after another on a worker thread and reports each
 * answer to the sender's IRecallHandle.
 */
public class DeviceCommunicateJniLibInstance {
	private static DeviceCommunicateJniLibInstance instance;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static synchronized DeviceCommunicateJniLibInstance getInstance() {
		if (instance == null) {
			instance = new DeviceCommunicateJniLibInstance();
		}
		return instance;
	}

	public void sendTaskSendcommand(IRecallHandle recall, int taskTypeID, Object sendData) {
		sendTaskSendcommand(recall, taskTypeID, 0, sendData);
	}

	/** The priority is kept for the callers' form; the commands run in the order they are sent. */
	public void sendTaskSendcommand(final IRecallHandle recall, int taskTypeID, int priority, Object sendData) {
		run(recall, new TaskSend(taskTypeID, sendData));
	}

	/**
	 * A long task with the sender's own id (commandID), by which cancelTaskSendcommand stops it; its
	 * progress comes to recallHandleProcess while it runs.
	 */
	public void sendTaskSendcommand(final IRecallHandle recall, int taskTypeID, int commandID, int priority, Object sendData) {
		TaskSend taskSend = new TaskSend(taskTypeID, commandID, sendData);
		taskSend.setProcessRecall(new TaskSend.ProcessRecall() {
			@Override
			public void recallProcess(TaskSend taskSend, TaskReceive taskReceive) {
				recall.recallHandleProcess(taskSend, taskReceive);
			}
		});
		run(recall, taskSend);
	}

	/** Stops the running task of this id and sender's id; it then answers with its error. */
	public void cancelTaskSendcommand(int taskTypeID, int commandID) {
		WiFiDiskDevice.getInstance().cancelTask(taskTypeID, commandID);
	}

	private void run(final IRecallHandle recall, final TaskSend taskSend) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				TaskReceive receive;
				try {
					receive = WiFiDiskDevice.getInstance().handle(taskSend);
				} catch (Exception e) {
					LogWD.writeMsg(e);
					recall.recallHandleException(taskSend, null);
					return;
				}
				LogWD.writeMsg(this, 2, "command " + taskSend.getTaskSendInfo().getTaskTypeID() + " success = " + receive.isSuccess());
				if (receive.isSuccess()) {
					recall.recallHandleSuccess(taskSend, receive);
				} else {
					recall.recallHandleError(taskSend, receive);
				}
			}
		});
	}
}
