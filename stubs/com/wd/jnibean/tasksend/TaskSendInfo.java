package com.wd.jnibean.tasksend;

/**
 * Stand-in for the WiFi disk's native library (see WiFiDiskDevice): the command id of a task, and
 * the sender's own id for it (0 when none), by which a running task is cancelled.
 */
public class TaskSendInfo {
	private int mTaskTypeID;
	private int mCommandID;

	public TaskSendInfo(int taskTypeID) {
		mTaskTypeID = taskTypeID;
	}

	public TaskSendInfo(int taskTypeID, int commandID) {
		mTaskTypeID = taskTypeID;
		mCommandID = commandID;
	}

	public int getTaskTypeID() {
		return mTaskTypeID;
	}

	public int getCommandID() {
		return mCommandID;
	}
}
