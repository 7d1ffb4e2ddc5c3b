package com.renvenix.filesclassify;

import com.renvenix.bean.FileInfo;

/**
 * One row of the file classification database: a file or folder of the storage device, its
 * class (a Constants.FileClassifiesType value) and its modify time in milliseconds.
 */
public class DLNAFileDBInfo extends FileInfo {
	private int fileType;

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}
}
