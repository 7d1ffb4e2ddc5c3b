package com.wd.jnibean.tasksend;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the command id of a task.
 */
public class TaskSendInfo {
	private int mTaskTypeID;

	public TaskSendInfo(int taskTypeID) {
		mTaskTypeID = taskTypeID;
	}

	public int getTaskTypeID() {
		return mTaskTypeID;
	}
}
