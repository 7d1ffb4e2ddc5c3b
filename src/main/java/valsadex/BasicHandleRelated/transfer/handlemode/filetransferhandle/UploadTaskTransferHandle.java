/*
 * Uploads one local file to a device along one of two paths fixed by TRANSFER_CURRENT_WAY. When it
 * is 1, JNI requests go through wifiDJniDaoImpl and their outcomes return to this object's
 * IRecallHandle callbacks, told apart by task type 2119 for the range query and 2120 for the
 * upload; otherwise UStorageDeviceCommandAPI writes the file while a polling thread reads a shared
 * ProccessPointInfo. The paths report through uploadTaskFinishHandle, which passes 0 success, 1
 * failure, 3 pause or 4 cancel to the delegate, and for a successful cut first deletes the local
 * source, reporting 2 if that fails.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import android.net.Uri;
import android.os.SystemClock;

import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.ProccessPointInfo;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.bean.TransferFileInfo;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import java.io.File;

/**
 * 上传任务传输处理类
 */
public class UploadTaskTransferHandle extends FileCopyTaskTransferHandle
		implements IRecallHandle {

	/**
	 * Command id sent with each JNI upload request and with its cancel.
	 */
	public final static int TRANSFER_TASK_UPLOAD_TASK_COMMANDID = 211;
	public final static int TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_CURRENT_WAY;
	
	/**
	 * Created for each UStorage upload; while it is null a cancel on that path does nothing.
	 */
	ProccessPointInfo proccessPointInfo = null;
	/**
	 * Volatile so the polling thread sees it cleared by a cancel or a failed write on another
	 * thread.
	 */
	private volatile boolean isGetProcess = true;
	
	
	@Override
	public void startCopyTaskCommand() {
		
		int uploadType = mCurTransferFile.getOperateType();
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() 开始传输_文件判断完成开始传输_本地到设备 uploadType = " + uploadType);
		
		// A resumed JNI upload first asks for the stored range and continues in
		// recallHandleSuccess; a new one uploads with option 1 from position 0.
		if (TRANSFER_CURRENT_WAY == 1) {
			// 上传任务
			if (uploadType == TransferFileInfo.OPERATE_TYPE_RESUME) {
				sendGetUploadRangeCommand();
			} else {
				// 直接发送上传文件命令
				sendUploadFileCommand(1, 0);
			}
		} else {
			// 上传任务 
			if (uploadType == TransferFileInfo.OPERATE_TYPE_RESUME) {
				// Both upload types start the same UStorage write.
				sendGetUploadRangeCommandForUStorage();
			} else {
				sendGetUploadRangeCommandForUStorage();
			}
		}
		
	}

	@Override
	public void sendCancelTaskCommand() {
		LogWD.writeMsg(this, 4, "sendCancelTaskCommand()");
		if (TRANSFER_CURRENT_WAY == 1) {
			sendCancelTaskCommandForWiFiDisk();
		} else {
			sendCancelTaskCommandForUStorage();
		}
	}

	/*********************************************************************************/
	/************************************* USTORAGE **********************************/
	/*********************************************************************************/
	/**
	 * 取消USTORAGE上传命令
	 */
	private void sendCancelTaskCommandForUStorage(){
		LogWD.writeMsg(this, 4, "sendCancelTaskCommandForUStorage()");
		// Marks the shared progress object cancelled, reports 3, 4 or 1 through
		// setTransferHandlerStatus, then ends the polling loop.
		if (proccessPointInfo != null) {
			proccessPointInfo.setIsCancel(true);
			setTransferHandlerStatus();
			isGetProcess = false;
		}
	}
	/*********************************************************************************/
	/************************************* USTORAGE END ******************************/
	/*********************************************************************************/
	
	/*********************************************************************************/
	/************************************* JNI *****************************************/
	/*********************************************************************************/
	/**
	 * 取消WiFiDisk上传命令
	 */
	private void sendCancelTaskCommandForWiFiDisk(){
		LogWD.writeMsg(this, 4, "sendCancelTaskCommandForWiFiDisk()");
		if (mCurTransferFile.getOperateType() == TransferFileInfo.OPERATE_TYPE_RESUME) {
		}
		// Cancels task type 2120; if that task then reports an error, recallHandleError turns the
		// pause or cancel flag into code 3 or 4.
		wifiDJniDaoImpl.cancelTask(this, 2120, TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
	}
	/*********************************************************************************/
	/************************************* JNI END *************************************/
	/*********************************************************************************/

	/**
	 * 上传任务完成处理
	 * 
	 * @param isSuccess
	 *            :是否成功
	 */
	public void uploadTaskFinishHandle(int isSuccess) {
		// isSuccess holds a result code: only 0 on a cut task goes on to delete the source, and
		// that delete reports 0 or 2 itself; every other case passes the code on unchanged.
		LogWD.writeMsg(this, 4, "uploadTaskFinishHandle() isSuccess = " + isSuccess);
		// 上传成功并且是剪切操作
		if (isSuccess == 0 && mCurTransferFile.getTaskType() == TransferFileInfo.TASK_TYPE_UPLOAD_CUT) {
			sendDeleteOriginFileCommand();
		} else {
			// 可以执行下一个任务的处理
			delegate.finishCopyTaskCommandHandle(isSuccess);
		}
	}

	/*********************************************************************************/
	/************************************* JNI ***************************************/
	/*********************************************************************************/
	/**
	 * 上传指定范围的文件
	 * 
	 * @param updateOpt
	 *            ：上传选项
	 * @param range
	 *            ：上次传输终止位置
	 */
	public void sendUploadFileCommand(int updateOpt, long range) {
		// updateOpt is 1 for a fresh upload and 2 when resuming, with range taken from getTmpRange
		// of the range reply.
		LogWD.writeMsg(this, 4, "sendUploadFileCommand() updateOpt = " + updateOpt + " range = " + range);
		// 上传文件的文件路径
		String filePath = Uri.parse(mCurTransferFile.getFileFolder()
				+ "/" + mCurTransferFile.getFileName()).toString();
		// 上传文件的保存路径
		String savePath = Uri.parse(mCurTransferFile.getSaveFolder()).toString();
		// 文件保存的文件名
		String saveName = Uri.parse(mCurTransferFile.getSaveName()).toString();
		
		wifiDJniDaoImpl.sendUploadRangeFile(this, filePath, savePath, saveName, range, updateOpt,
				TRANSFER_TASK_UPLOAD_TASK_COMMANDID);
	}

	/**
	 * 发送上传文件范围获取命令
	 */
	public void sendGetUploadRangeCommand() {
		LogWD.writeMsg(this, 4, "sendGetUploadRangeCommand()");
		
		// 上传文件的保存路径
		String savePath = Uri.parse(mCurTransferFile.getSaveFolder()
				+ "/" + mCurTransferFile.getSaveName()).toString();
		
		// The reply arrives as task type 2119 in recallHandleSuccess or recallHandleError.
		wifiDJniDaoImpl.sendUploadFileRangeGet(this, savePath, 12);
	}
	/*********************************************************************************/
	/************************************* JNI END ***********************************/
	/*********************************************************************************/
	
	/*********************************************************************************/
	/************************************* USTORAGE **********************************/
	/*********************************************************************************/
	/**
	 * 发送上传文件命令并获取进度
	 */
	public void sendGetUploadRangeCommandForUStorage() {
		LogWD.writeMsg(this, 4, "sendGetUploadRangeCommandForUStorage()");
		// 上传文件的文件路径
		String strFilePath = Uri.parse(mCurTransferFile.getFileFolder()
				+ "/" + mCurTransferFile.getFileName()).toString();
		
		// 上传文件的保存路径
		String strSavePath = Uri.parse(mCurTransferFile.getSaveFolder()
				+ "/" + mCurTransferFile.getSaveName()).toString();
		
		// The UStorage call gets decoded paths, whereas the JNI requests pass the Uri strings.
		strFilePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
		strSavePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
		
		// 进度信息对象
		proccessPointInfo = new ProccessPointInfo();
		// 开启线程实现不断获取进度值的线程
		startThread2GetProcess();
		// The polling thread is already running and is what reports success once progress reaches
		// 100; this call's result is only used to catch a nonzero error code.
		int errCode = UStorageDeviceCommandAPI.getInstance().writeFileFromPath(strFilePath, strSavePath, 0, 0, proccessPointInfo);
		
		if (errCode !=  0) {
			// Clears the loop flag before reporting failure code 1.
			isGetProcess = false;
			uploadTaskFinishHandle(1);
		}
	}
	/*********************************************************************************/
	/************************************* USTORAGE END ********************************/
	/*********************************************************************************/
	
	/**
	 * 删除来源文件命令
	 */
	public void sendDeleteOriginFileCommand() {
		LogWD.writeMsg(this, 4, "sendDeleteOriginFileCommand()");
		// 来源文件路径
		String sourcePath = mCurTransferFile.getFileFolder()
				+ "/" + mCurTransferFile.getFileName();
		
		// Decoded like the UStorage paths so File can find the local source.
		sourcePath = UtilTools.getUTF8CodeInfoFromURL(sourcePath);
		
		File sourceFile = new File(sourcePath);
		
		// A failed delete reports 2, distinct from an upload failure.
		if (sourceFile.delete()) {
			delegate.finishCopyTaskCommandHandle(0);
		} else {
			delegate.finishCopyTaskCommandHandle(2);
		}
	}

	/**
	 * JNI 回调处理 【命令处理完成，成功】
	 */
	@Override
	public void recallHandleSuccess(TaskSend tasksend, TaskReceive taskreceive) {
		// The task type of the sent request tells the range query (2119) from the upload (2120);
		// other types are ignored.
		int successTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleSuccess() successTypeId = "	+ successTypeId);
		// The range reply resumes the upload with option 2 from the returned position, unless the
		// task was paused or cancelled while the range was asked for.
		if (successTypeId == 2119) {// 上传文件范围获取命令
			ReceiveUploadFileRangeGet receiveUploadFileRangeGet = (ReceiveUploadFileRangeGet) taskreceive.getReceiveData();
			long nRange = receiveUploadFileRangeGet.getTmpRange();
			
			if (mIsPauseTask || mIsCancelTask) {
				setTransferHandlerStatus();
			} else {
				sendUploadFileCommand(2, nRange);
			}
		} else if (successTypeId == 2120) {
			// 上传任务完成处理
			uploadTaskFinishHandle(0);
		}
	}

	/**
	 * JNI 回调处理 【命令处理完成，失败】
	 */
	@Override
	public void recallHandleError(TaskSend tasksend, TaskReceive taskreceive) {
		int errorTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		long errorCode = taskreceive.getErrorinfo().getErrCode();
		LogWD.writeMsg(this, 4, "recallHandleError() errorTypeId = "+ errorTypeId + " errorCode = "	+ errorCode);

		if (errorTypeId == 2119) {// 上传文件范围获取命令
			// A failed range query ends the task with 1 without attempting the upload.
			uploadTaskFinishHandle(1);
		} else if (errorTypeId == 2120) {
			// An upload error maps to 3 if paused, 4 if cancelled, otherwise 1.
			setTransferHandlerStatus();
		}
	}

	/**
	 * JNI 回调处理【命令处理完成，异常】
	 */
	@Override
	public void recallHandleException(TaskSend tasksend, TaskReceive taskreceive) {
		// Exceptions are handled exactly like errors.
		recallHandleError(tasksend, taskreceive);
	}

	/**
	 * JNI 通过回调机制返回的进度
	 */
	@Override
	public void recallHandleProcess(TaskSend tasksend, TaskReceive taskreceive) {
		int processTypeId = tasksend.getTaskSendInfo().getTaskTypeID();
		LogWD.writeMsg(this, 4, "recallHandleProcess() processTypeId = " + processTypeId);
		// Progress for other task types is ignored.
		if (processTypeId == 2120) {// 上传任务进度
		// 获得上传进度信息
			RecallProgressInfo recallProgressInfo = (RecallProgressInfo) taskreceive.getReceiveData();
			// The reported progress is kept in mCopyTaskProgress and passed as the percentage
			// to both setters.
			mCopyTaskProgress = recallProgressInfo.getPorgress();
			// 设置对应的上传进度
			mCurTransferFile.setProgerss(mCopyTaskProgress);
			// 设置当前任务的进度
			setTaskProgress(mCopyTaskProgress);
		}
	}
	
	/**
	 * 开启线程实现不断获取进度值的线程，U盘模式
	 */
	private void startThread2GetProcess() {
		// Polls the shared progress object every 700 ms until isGetProcess is cleared or the value
		// reaches 100.
		LogWD.writeMsg(this, 4, "startThread2GetProcess()");
		new Thread() {
			@Override
			public void run() {
				LogWD.writeMsg(this, 4, "startThread2GetProcess() run()");
				while (isGetProcess) {
					SystemClock.sleep(700);
					// At 100 or more this thread reports success once and leaves the loop; below
					// that the value is passed on as is, e.g. 42 sets both progress fields to 42.
					mCopyTaskProgress = proccessPointInfo.getProcess();
					if (mCopyTaskProgress >= 100) {
						// 设置对应的上传进度
						mCurTransferFile.setProgerss(100);
						// 设置当前任务的进度
						setTaskProgress(100);
						// 上传任务完成处理
						uploadTaskFinishHandle(0);
						break;
					}
					// 设置对应的上传进度
					mCurTransferFile.setProgerss(mCopyTaskProgress);
					// 设置当前任务的进度
					setTaskProgress(mCopyTaskProgress);
				
				}
				
			}
		}.start();
		
	}
	
	/**
	 * 设置当前任务的任务传输状态
	 */
	private void setTransferHandlerStatus() {
		// Pause is checked before cancel, so a task flagged both reports 3; with neither flag the
		// stop counts as failure 1.
		LogWD.writeMsg(this, 4, "setTransferHandlerStatus() mIsPauseTask = " + mIsPauseTask + " mIsCancelTask = "	+ mIsCancelTask);
		// 因为暂停引起任务停止，通知上一层结果
		if (mIsPauseTask == true) {
			uploadTaskFinishHandle(3);
		} else if (mIsCancelTask == true) {// 因为取消引起任务停止，通知上一层结果
			uploadTaskFinishHandle(4);
		} else {
			// 上传任务完成处理
			uploadTaskFinishHandle(1);
		}
	}
}
