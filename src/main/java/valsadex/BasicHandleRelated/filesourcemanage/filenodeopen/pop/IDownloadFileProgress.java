package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

/**
 * How the download of DownloadFileProgressPop ended; called on the main thread.
 */
public interface IDownloadFileProgress {
	/** The file is on the phone at localPath. */
	void downloadFileSuccess(String localPath);

	void downloadFileFailed();
}
