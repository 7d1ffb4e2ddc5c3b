package valsadex.BasicHandleRelated.datasourceopt;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNodeArrayManage;

/**
 * The data source of a file list that the screens opened from the list follow: its files, the
 * handle that pages them in, and the observers told of its results.
 */
public interface FileListDataSourceOpt {
	/** Pages the files of the list in. */
	interface AcceptHandle {
		boolean isDataComplete();

		void queryFileListForNextPage();
	}

	void addFileListDataSourceHandleObserver(FileListDataSourceOptHandleObserver observer);

	AcceptHandle getFileListDataSourceAcceptHandle();

	FileNodeArrayManage getFileNodeArrayManage();
}
