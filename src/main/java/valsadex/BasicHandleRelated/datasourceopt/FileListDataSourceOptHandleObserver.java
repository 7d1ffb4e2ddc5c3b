package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * A screen that follows the data source of a file list (FileListDataSourceOpt): its results, a
 * new page of files, and files marked or unmarked in the Top 25 and favourites.
 */
public abstract class FileListDataSourceOptHandleObserver {
	public abstract void callback(int result);

	/** 0: a page of files came in; 1: it failed. */
	public abstract void finishAcceptDataHandle(int state);

	public abstract void didFinishedAddTop25File(FileNode node, Boolean status);

	public abstract void didFinishedDelTop25File(FileNode node, Boolean status);

	public abstract void didFinishedAddFavoriteFile(FileNode node, Boolean status);

	public abstract void didFinishedDelFavoriteFile(FileNode node, Boolean status);
}
