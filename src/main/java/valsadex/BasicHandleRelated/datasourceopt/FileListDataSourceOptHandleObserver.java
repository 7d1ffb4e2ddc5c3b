package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * A screen's listener of the file-list operations of FileListDataSourceOpt.
 */
public abstract class FileListDataSourceOptHandleObserver {

	/** An operation on the disk ended: FileListDataSourceOpt.RESULT_DELETE_FAIL (7) or RESULT_DELETE_SUCCESS (8). */
	public abstract void callback(int result);

	/** A page of the list has been fetched: 0 = success, 1 = failure. */
	public abstract void finishAcceptDataHandle(int result);

	public abstract void didFinishedAddTop25File(FileNode node, Boolean isSuccess);

	public abstract void didFinishedDelTop25File(FileNode node, Boolean isSuccess);

	public abstract void didFinishedAddFavoriteFile(FileNode node, Boolean isSuccess);

	public abstract void didFinishedDelFavoriteFile(FileNode node, Boolean isSuccess);
}
