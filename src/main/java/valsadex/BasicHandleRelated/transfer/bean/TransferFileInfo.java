package valsadex.BasicHandleRelated.transfer.bean;

/**
 * One task of the transfer queue: a phone file or folder (fileFolder/fileName) to a folder of the
 * disk or of the phone (saveFolder/saveName), all paths URL-encoded. Its progress in percent while
 * it runs, then its result: 0 done, 1 failed, 2 done but the phone file not deleted, 3 paused,
 * 4 cancelled (-1 while waiting or running).
 */
public class TransferFileInfo {
	/** Phone to disk; with CUT the phone file is deleted after it arrived. */
	public static final int TASK_TYPE_UPLOAD = 1;
	public static final int TASK_TYPE_UPLOAD_CUT = 2;
	/** Phone to phone; with CUT the source goes. */
	public static final int TASK_TYPE_LOCAL_COPY = 7;
	public static final int TASK_TYPE_LOCAL_CUT = 8;
	/** An upload starts anew (1) or goes on after what the disk already has (2). */
	public static final int OPERATE_TYPE_NEW = 1;
	public static final int OPERATE_TYPE_RESUME = 2;

	private final String fileFolder;
	private final String fileName;
	private final String saveFolder;
	private final String saveName;
	private final int taskType;
	private int operateType = OPERATE_TYPE_NEW;
	private volatile int progerss;
	private volatile int result = -1;

	public TransferFileInfo(String fileFolder, String fileName, String saveFolder, String saveName, int taskType) {
		this.fileFolder = fileFolder;
		this.fileName = fileName;
		this.saveFolder = saveFolder;
		this.saveName = saveName;
		this.taskType = taskType;
	}

	public String getFileFolder() {
		return fileFolder;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSaveFolder() {
		return saveFolder;
	}

	public String getSaveName() {
		return saveName;
	}

	public int getTaskType() {
		return taskType;
	}

	public int getOperateType() {
		return operateType;
	}

	public int getProgerss() {
		return progerss;
	}

	public void setProgerss(int progerss) {
		this.progerss = progerss;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public boolean isUpload() {
		return taskType == TASK_TYPE_UPLOAD || taskType == TASK_TYPE_UPLOAD_CUT;
	}
}
