package com.wd.jnibean.tasksend;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): a command sent to the disk,
 * its id and its argument bean.
 */
public class TaskSend {
	private TaskSendInfo mTaskSendInfo;
	private Object mSendData;

	public TaskSend(int taskTypeID, Object sendData) {
		mTaskSendInfo = new TaskSendInfo(taskTypeID);
		mSendData = sendData;
	}

	public TaskSendInfo getTaskSendInfo() {
		return mTaskSendInfo;
	}

	public Object getSendData() {
		return mSendData;
	}
}
