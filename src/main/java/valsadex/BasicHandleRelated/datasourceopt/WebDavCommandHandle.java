/*
 * Sends a delete of a file node's device path through the WebDAV DAO, with this object as the
 * recall handle, and turns the reply into a result code for the FileListDataSourceOpt that built
 * it. Success and error replies of task type 2113 become RESULT_DELETE_SUCCESS or
 * RESULT_DELETE_FAIL for every observer. An exception is handled as an error, and progress is
 * ignored.
 */
package valsadex.BasicHandleRelated.datasourceopt;

import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

/**
 * The file operations of the lists on the WiFi disk over WebDAV; the result goes to the
 * observers of its FileListDataSourceOpt.
 */
public class WebDavCommandHandle implements IRecallHandle {
	private final FileListDataSourceOpt mOpt;
	private final WifiDiskWebDavJNIDaoImpl mWebDavDao = new WifiDiskWebDavJNIDaoImpl();

	/**
	 * The constructor is package-private, so only code in this package can build one;
	 * FileListDataSourceOpt builds one for itself as a field.
	 */
	WebDavCommandHandle(FileListDataSourceOpt opt) {
		mOpt = opt;
	}

	/** Deletes the file from the disk; observers hear RESULT_DELETE_SUCCESS or RESULT_DELETE_FAIL. */
	public void deleteData(FileNode fileNode) {
		LogWD.writeMsg(this, 256, "deleteData " + fileNode.getFileDevPath());
		mWebDavDao.sendDeleteFileCommand(fileNode.getFileDevPath(), this);
	}

	@Override
	public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
		// Replies of any other task type are dropped without telling the observers.
		if (taskSend.getTaskSendInfo().getTaskTypeID() == 2113) {
			mOpt.notifyCallback(FileListDataSourceOpt.RESULT_DELETE_SUCCESS);
		}
	}

	@Override
	public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
		if (taskSend.getTaskSendInfo().getTaskTypeID() == 2113) {
			LogWD.writeMsg(this, 256, "delete failed " + (taskReceive == null ? "" : taskReceive.getErrorinfo().getErrMsg()));
			mOpt.notifyCallback(FileListDataSourceOpt.RESULT_DELETE_FAIL);
		}
	}

	@Override
	public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
		// taskReceive is passed as null, so the error branch logs an empty message instead of
		// reading error info from the reply.
		recallHandleError(taskSend, null);
	}

	@Override
	public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
	}
}
