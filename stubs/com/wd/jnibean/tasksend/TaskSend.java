package com.wd.jnibean.tasksend;

import com.wd.jnibean.taskreceive.TaskReceive;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): a command sent to the disk,
 * its id and its argument bean; a long task tells its progress to the process recall set on it.
 */
public class TaskSend {
	/** Told of the progress of a running task (a RecallProgressInfo as the receive data). */
	public interface ProcessRecall {
		void recallProcess(TaskSend taskSend, TaskReceive taskReceive);
	}

	private TaskSendInfo mTaskSendInfo;
	private Object mSendData;
	private ProcessRecall mProcessRecall;

	public TaskSend(int taskTypeID, Object sendData) {
		mTaskSendInfo = new TaskSendInfo(taskTypeID);
		mSendData = sendData;
	}

	public TaskSend(int taskTypeID, int commandID, Object sendData) {
		mTaskSendInfo = new TaskSendInfo(taskTypeID, commandID);
		mSendData = sendData;
	}

	public TaskSendInfo getTaskSendInfo() {
		return mTaskSendInfo;
	}

	public Object getSendData() {
		return mSendData;
	}

	public void setProcessRecall(ProcessRecall processRecall) {
		mProcessRecall = processRecall;
	}

	public void recallProcess(TaskReceive taskReceive) {
		if (mProcessRecall != null) {
			mProcessRecall.recallProcess(this, taskReceive);
		}
	}
}
