package valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle;

import valsadex.BasicHandleRelated.sendcommandrelated.devicecommand.WifiDiskWebDavJNIDaoImpl;
import valsadex.BasicHandleRelated.transfer.bean.TransferFileInfo;
import valsadex.BasicHandleRelated.transfer.iface.ITransferTaskDelegate;

/**
 * Runs one task of the transfer queue: startCopyTaskCommand starts it (on the queue's worker
 * thread), sendCancelTaskCommand stops it; the handler tells the delegate its progress
 * (setTaskProgress) and its result.
 */
public abstract class FileCopyTaskTransferHandle {
	protected TransferFileInfo mCurTransferFile;
	protected ITransferTaskDelegate delegate;
	protected int mCopyTaskProgress;
	protected volatile boolean mIsPauseTask;
	protected volatile boolean mIsCancelTask;
	protected WifiDiskWebDavJNIDaoImpl wifiDJniDaoImpl = new WifiDiskWebDavJNIDaoImpl();

	public void initTransferTask(TransferFileInfo transferFile, ITransferTaskDelegate delegate) {
		this.mCurTransferFile = transferFile;
		this.delegate = delegate;
	}

	/** The user cancels the task. */
	public void cancelTask() {
		mIsCancelTask = true;
		sendCancelTaskCommand();
	}

	public void setTaskProgress(int progress) {
		delegate.updateCopyTaskProgress(progress);
	}

	public abstract void startCopyTaskCommand();

	public abstract void sendCancelTaskCommand();
}
