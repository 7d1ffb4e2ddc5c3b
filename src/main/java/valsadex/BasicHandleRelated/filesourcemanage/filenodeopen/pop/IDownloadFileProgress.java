package valsadex.BasicHandleRelated.filesourcemanage.filenodeopen.pop;

/**
 * Hears how the download of a disk file to the phone ended.
 */
public interface IDownloadFileProgress {
	void downloadFileSuccess(String localPath);

	void downloadFileFailed();
}
