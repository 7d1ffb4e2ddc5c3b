package valsadex.BasicHandleRelated.transfer.iface;

/**
 * The transfer queue as a running task's handler tells it of the task: its progress and its end.
 */
public interface ITransferTaskDelegate {
	/** 0 done, 1 failed, 2 done but the source not deleted, 3 paused, 4 cancelled. */
	void finishCopyTaskCommandHandle(int result);

	void updateCopyTaskProgress(int progress);
}
