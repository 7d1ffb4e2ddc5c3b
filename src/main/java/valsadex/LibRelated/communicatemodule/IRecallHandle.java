package valsadex.LibRelated.communicatemodule;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

/**
 * Answers of the device to a command sent through DeviceCommunicateJniLibInstance; called on the
 * library's worker thread.
 */
public interface IRecallHandle {
	void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive);

	void recallHandleError(TaskSend taskSend, TaskReceive taskReceive);

	void recallHandleException(TaskSend taskSend, TaskReceive taskReceive);

	void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive);
}
