/*
 * Copies or cuts a local file or folder into a local save folder on the calling thread, then tells
 * the delegate the result: 0 after the saved path is registered with the local media store, or 1
 * on failure, while a cancel reports 4 itself. A Timer started first polls every 200 ms, sums the
 * bytes already under the destination and divides by the source total measured just before
 * copying. The copy loop and the cancel call share the isCancel flag, and the size walkers add
 * into shared total fields.
 */
package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.localmedia.data.operate.OperateLocalMedia;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.transfer.bean.TransferFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本地复制任务传输处理类
 */
public class LocalCopyTaskTransferHandle extends FileCopyTaskTransferHandle {

	/** 需要操作文件的总的个数 */
	private static int mTotalNum = 0;
	/** 完成处理文件的总的个数 */
	private static int mFinishDownloadNum = 0;
	/** 已复制到目标位置的文件的总的大小 */
	private static long mCurFolderSize = 0;

	/** 计时器类 【通过计时器，定期请求获取传输进度】 */
	private Timer mTimer;
	/** 需要处理的文件的总大小 */
	private long mTotalSize = 0;
	
	/**
	 * Volatile so a cancel set on another thread is seen by the byte loop in CopyDeviceFile, which
	 * stops after its current chunk.
	 */
	private volatile boolean isCancel = false;

	/**
	 * The progress timer starts before the blocking copy and is cancelled on both outcomes before
	 * the delegate is told.
	 */
	@Override
	public void startCopyTaskCommand() {
		LogWD.writeMsg(this, 4, "startCopyTaskCommand() 开始传输_文件判断完成开始传输_本地到本地");
		
		// 开始请求传输进度
		beginRequestCopyProgressHandle();

		// 开始发送复制命令
		if (sendLocalCopyFileCommand()) {
			// 结束请求传输进度
			endRequestCopyProgressHandle();

			// Registers the path built from the save folder and the save name, before code 0 is
			// sent.
			OperateLocalMedia.getInstance().updateMediaSqlite(WDApplication.getInstance().getApplicationContext(),UtilTools.getInfoUTF8toStr(mCurTransferFile.getSaveFolder()+"/"+ mCurTransferFile.getSaveName()));
			// 可以执行下一个任务的处理
			delegate.finishCopyTaskCommandHandle(0);
		} else {
			// 结束请求传输进度
			endRequestCopyProgressHandle();
			// 可以执行下一个任务的处理 (a cancel has already reported 4)
			if (!isCancel) {
				delegate.finishCopyTaskCommandHandle(1);
			}
		}

	}

	@Override
	public void sendCancelTaskCommand() {
		// Only a cancel acts here; setting isCancel makes the copy return false, and
		// startCopyTaskCommand then skips its own code 1.
		if (mIsPauseTask == false) {
			if (mIsCancelTask == true) {// 如果是因为取消引起的任务停止，停止复制并通知结果
				isCancel = true;
				delegate.finishCopyTaskCommandHandle(4);
			}
		}

	}

	/**
	 * 本地复制文件命令
	 */
	public boolean sendLocalCopyFileCommand() {
		LogWD.writeMsg(this, 4, "sendLocalCopyFileCommand()");
		mCopyTaskProgress = 0;
		boolean result = false;
		// 复制的文件路径
		String strFilePath = mCurTransferFile.getFileFolder() + "/"	+ mCurTransferFile.getFileName();
		// 复制的文件保存路径
		String strSavePath = mCurTransferFile.getSaveFolder();

		// The decoded forms go to File and to the containment test below, while the
		// folder-equality test compares the raw folders.
		String filePath = UtilTools.getUTF8CodeInfoFromURL(strFilePath);
		String savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);


		// 复制操作，文件路径和保存路径不能相同
		// (nor may the save path be the copied folder or lie inside it)
		if (!mCurTransferFile.getFileFolder().equals(mCurTransferFile.getSaveFolder()) && !(savePath + "/").startsWith(filePath + "/")) 	{
			// Fills mTotalSize; until then the running timer skips its update. Example of the
			// check above: source /a/b with save folder /a/b/c is refused since /a/b/c/ starts
			// with /a/b/, while /a/bc passes because the added slash stops a sibling-name match.
			getAllFileSize(filePath);
			result = copyFileOrFolder(filePath, savePath, mCurTransferFile.getTaskType());
		}
		// False when the paths are refused, which startCopyTaskCommand reports as 1.
		return result;
	}
	/**
	 * @param fromFile：源文件 
	 * @param toFile：移动到
	 * @return 操作是否成功
	 * @Description:复制或剪切文件或目录
	 */
	public boolean copyFileOrFolder(String fromFile, String toFile, int opt) {
		// A source that does not exist gives false; a file is copied into toFile, and a folder
		// gets a same-named folder that copy() fills, e.g. /s/docs into /d gives /d/docs.
		LogWD.writeMsg(this, 4, "copyFileOrFolder() fromFile = " + fromFile + " toFile = " + toFile + " opt = " + opt);
		boolean result = false;
		File f = new File(fromFile);
		if (!f.exists()){
			result = false;
		} else {
			// 文件
			if (f.isFile()){
				result = CopyDeviceFile(fromFile, toFile + "/" + f.getName(),opt);
			} else {// 目录
				File file = new File(toFile + "/" + f.getName());
				if (!file.exists()){
					file.mkdir();
				}
				toFile +="/" + f.getName();
				result = copy(fromFile, toFile,opt);
			}
		}
		return result;
	}

	/**
	 * @param fromFile
	 *            ：源文件（从文件内容开始读）
	 * @param toFile
	 *            ：移动到
	 * @return 操作是否成功
	 * @Description:复制“文件夹”到一个新的目录里（即:创建一个和源文件夹名字相同的文件夹）
	 */
	private boolean copy(String fromFile, String toFile, int opt) {
		// Copies one folder level, recursing into subfolders, and stops at the first false result,
		// which propagates up so a cancel or a failed file ends the whole copy.
		LogWD.writeMsg(this, 4, "copy() fromFile = " + fromFile + " toFile = " + toFile + " opt = " + opt);
		boolean copySuccess = false;
		File root = new File(fromFile);
		if (!root.exists()) {
			return copySuccess;
		} else if (root.exists()) {
			File[] currentFiles;
			currentFiles = root.listFiles();
			File targetDir = new File(toFile);
			if(!targetDir.exists()) {
				copySuccess = targetDir.mkdirs();
			}
			// 如果不是空文件夹
			if(currentFiles.length != 0){
				for (int i = 0; i < currentFiles.length; i++) {
					if (currentFiles[i].isDirectory()) {
						copySuccess = copy(currentFiles[i].getPath() + "/", toFile + "/" + currentFiles[i].getName() + "/", opt);
					} else {// 如果当前项为文件则进行文件拷贝
						copySuccess = CopyDeviceFile(currentFiles[i].getPath(), toFile + "/" + currentFiles[i].getName(), opt);
						if (copySuccess) {
							// Static counter, used here only for the log line.
							mFinishDownloadNum++;
							LogWD.writeMsg(this, 4, "per "	+ Integer.toString(mFinishDownloadNum) + " Tools " + Integer.toString(mTotalNum));
						}
					}
					// 跳出循环
					if (copySuccess == false) {
						break;
					}
				}
				
				// 剪切操作，需要删除源目录
				if (copySuccess && opt == TransferFileInfo.TASK_TYPE_LOCAL_CUT){
					// File.delete removes a directory only when it is empty, so a cut deletes the
					// folder only after the calls above deleted everything inside it.
					copySuccess = root.delete();
				}
			} else {
				// An empty source folder counts as copied; a cut deletes it.
				copySuccess = opt != TransferFileInfo.TASK_TYPE_LOCAL_CUT || root.delete();
			}
		}
		return copySuccess;
	}

	/**
	 * @param fromFile
	 *            : 源文件（从文件开始读）
	 * @param toFile
	 *            : 移动到(结果文件还在本地）
	 * @return 操作是否成功
	 * @Description: 将源文件复制到目标路径
	 */
	private boolean CopyDeviceFile(String fromFile, String toFile, int opt) {
		// Streams 1 KB chunks until read returns -1; FileOutputStream first truncates any existing
		// file at toFile.
		LogWD.writeMsg(this, 4, "CopyDeviceFile() fromFile = " + fromFile + " toFile = " + toFile + " opt = " + opt);
		boolean result = false;
		// Any exception while opening, reading or writing leaves result false and is logged; the
		// streams are closed either way.
		try (InputStream fosfrom = new FileInputStream(fromFile);
				OutputStream fosto = new FileOutputStream(toFile)) {
			byte bt[] = new byte[1024];
			int count;
			while ((count = fosfrom.read(bt)) > 0)
			{
				fosto.write(bt, 0, count);
				
				// Checked after each written chunk, so a cancel leaves a partial destination file.
				if (isCancel) {
					break;
				}
			}
			fosfrom.close();
			fosto.close();
			
			// A cancel returns false and keeps the source, even for a cut.
			if (isCancel) {
				return result;
			}
			
			// 剪切操作，需要删除源文件
			if (opt == TransferFileInfo.TASK_TYPE_LOCAL_CUT) {
				File file = new File(fromFile);
				// A cut succeeds only if the source is deleted after a full copy.
				result = file.delete();
			} else {
				result = true;
			}
		} catch (Exception ex) {
			LogWD.writeMsg(ex);
		}

		return result;
	}

	/**
	 * 开始请求复制进度处理
	 */
	public void beginRequestCopyProgressHandle() {
		LogWD.writeMsg(this, 4, "beginRequestCopyProgressHandle()");
		mTimer = new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// 请求复制文件的进度
				requestCopyProgress();
			}
		};
		// Runs on the Timer's own thread, first at once, then every 200 ms.
		mTimer.schedule(timerTask, 0, 200);
	}

	/**
	 * 结束请求复制进度处理
	 */
	public void endRequestCopyProgressHandle() {
		LogWD.writeMsg(this, 4, "endRequestCopyProgressHandle()");
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * 请求复制进度
	 */
	public void requestCopyProgress() {
		// Measures save folder plus source file name, the same path copyFileOrFolder writes to.
		LogWD.writeMsg(this, 4, "requestCopyProgress()");
		
		// 复制文件的保存路径
		String strSavePath = mCurTransferFile.getSaveFolder() + "/" + mCurTransferFile.getFileName();
		String savePath = UtilTools.getUTF8CodeInfoFromURL(strSavePath);
		
		// Skips while no total is known, which also avoids dividing by zero.
		if (mTotalSize != 0) {
			// mCurFolderSize is static and accumulated by getFileSize, so it is reset before each
			// measurement.
			mCurFolderSize = 0;
			getFileSize(savePath);
			// Example: 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25; dividing
			// first would truncate to 0.
			mCurTransferFile.setProgerss((int) (mCurFolderSize * 100 / mTotalSize));
			// 设置当前任务的进度
			setTaskProgress((int) (mCurFolderSize * 100 / mTotalSize));
		}
	}

	/**
	 * Method description:获取当前目录的文件总个数
	 * 
	 * @param filePath
	 *            : 文件路径
	 */
	public void getFileNumber(String filePath) {
		// Counts files under filePath into the static mTotalNum; a path that lists nothing, such
		// as a plain file, counts as one.
		LogWD.writeMsg(this, 4, "getFileNumber() filePath = " + filePath);
		File root = new File(filePath);
		File[] currentFiles;
		currentFiles = root.listFiles();
		if (currentFiles == null) {
			mTotalNum++;
		} else {
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isDirectory()) {
					getFileNumber(currentFiles[i].getPath());
				} else {
					mTotalNum++;
				}
			}
		}
	}

	/**
	 * Method description:获取当前目录的文件总大小
	 * 
	 * @param filePath
	 *            : 文件路径
	 */
	public void getFileSize(String filePath) {
		// Adds everything under filePath into mCurFolderSize; a plain file adds its own length,
		// and a path not yet created adds 0 because File.length returns 0 for it.
		LogWD.writeMsg(this, 4, "getFileSize() filePath = " + filePath);
		File root = new File(filePath);
		File[] currentFiles;
		currentFiles = root.listFiles();
		if (currentFiles == null) {
			mCurFolderSize += root.length();
		} else {
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isDirectory()) {
					getFileSize(currentFiles[i].getPath());
				} else {
					mCurFolderSize += currentFiles[i].length();
				}
			}
		}
	}

	/**
	 * Method description:获取全部文件的大小
	 * 
	 * @param filePath
	 *            : 文件路径
	 */
	public void getAllFileSize(String filePath) {
		// Same walk as getFileSize, adding into mTotalSize, which is not reset here.
		LogWD.writeMsg(this, 4, "getAllFileSize() filePath = " + filePath);
		File root = new File(filePath);
		File[] currentFiles;
		currentFiles = root.listFiles();
		if (currentFiles == null) {
			mTotalSize += root.length();
		} else {
			for (int i = 0; i < currentFiles.length; i++) {
				if (currentFiles[i].isDirectory()) {
					getAllFileSize(currentFiles[i].getPath());
				} else {
					mTotalSize += currentFiles[i].length();
				}
			}
		}
	}

}
