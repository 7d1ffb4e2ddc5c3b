package com.renvenix.bean;

/**
 * A file or folder of the storage device; the modify time in milliseconds.
 */
public class FileInfo {
	private String fileName;
	private String filePath;
	private long fileSize;
	private boolean isFolder;
	private long fileMotifyTime;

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

	/** Takes the values of another entry, such as a row of the classification database. */
	public void setFileInfoValueForDBFileInfo(FileInfo dbFileInfo) {
		fileName = dbFileInfo.getFileName();
		filePath = dbFileInfo.getFilePath();
		fileSize = dbFileInfo.getFileSize();
		isFolder = dbFileInfo.isFolder();
		fileMotifyTime = dbFileInfo.getFileMotifyTime();
	}
}
