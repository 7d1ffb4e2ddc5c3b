package com.renvenix.filesclassify;

/**
 * One row of the file classification database: a file or folder of the storage device, its
 * class (a Constants.FileClassifiesType value) and its modify time in milliseconds.
 */
public class DLNAFileDBInfo {
	private String fileName;
	private String filePath;
	private long fileSize;
	private boolean isFolder;
	private long fileMotifyTime;
	private int fileType;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public boolean isFolder() {
		return isFolder;
	}

	public void setFolder(boolean isFolder) {
		this.isFolder = isFolder;
	}

	public long getFileMotifyTime() {
		return fileMotifyTime;
	}

	public void setFileMotifyTime(long fileMotifyTime) {
		this.fileMotifyTime = fileMotifyTime;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
