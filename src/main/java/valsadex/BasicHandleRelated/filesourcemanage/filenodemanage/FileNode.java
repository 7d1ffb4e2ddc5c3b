package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.UtilTools;

/**
 * One entry of a file list as the screens show it. For a file of the disk the path is its loopback
 * URL and the device path the URL-encoded path on the disk; the size is in bytes as text ("" when
 * unknown), the create time a date and a time joined by "T".
 */
public class FileNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fileName = "";
	private String filePath = "";
	private String fileDevPath = "";
	private String fileSize = "";
	/** The extension, or "DIR". */
	private String fileType = "";
	/** AdapterType's code: 1 folder, 4 music, 5 document, 6 picture, 7 video, 0 other. */
	private int fileTypeMarked;
	private String fileCreateTime = "";
	private boolean fileIsLocal;
	/** Where the entry was listed from: 1 Top 25, 2 favourites; 0 a plain listing. */
	private int fileOriginType;
	private boolean fileIsSelected;
	private boolean fileIsFavorite;
	/** The phone's media id of a local picture ("" when it has none). */
	private String fileID = "";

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

	public String getFileDevPath() {
		return fileDevPath;
	}

	public void setFileDevPath(String fileDevPath) {
		this.fileDevPath = fileDevPath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public int getFileTypeMarked() {
		return fileTypeMarked;
	}

	public void setFileTypeMarked(int fileTypeMarked) {
		this.fileTypeMarked = fileTypeMarked;
	}

	public String getFileCreateTime() {
		return fileCreateTime;
	}

	public void setFileCreateTime(String fileCreateTime) {
		this.fileCreateTime = fileCreateTime;
	}

	public boolean isFileIsLocal() {
		return fileIsLocal;
	}

	public void setFileIsLocal(boolean fileIsLocal) {
		this.fileIsLocal = fileIsLocal;
	}

	public int getfileOriginType() {
		return fileOriginType;
	}

	public void setfileOriginType(int fileOriginType) {
		this.fileOriginType = fileOriginType;
	}

	public boolean isFileIsSelected() {
		return fileIsSelected;
	}

	public void setFileIsSelected(boolean fileIsSelected) {
		this.fileIsSelected = fileIsSelected;
	}

	public boolean isFileIsFavorite() {
		return fileIsFavorite;
	}

	public void setFileIsFavorite(boolean fileIsFavorite) {
		this.fileIsFavorite = fileIsFavorite;
	}

	public String getFileID() {
		return fileID;
	}

	public void setFileID(String fileID) {
		this.fileID = fileID;
	}

	/**
	 * Where the whole file is on the phone: the file itself when it is the phone's, else its copy in
	 * the app's picture cache, at its path on the disk.
	 */
	public String acceptFileLocalSavePath() {
		if (fileIsLocal) {
			return UtilTools.getUTF8CodeInfoFromURL(filePath);
		}
		return AppPathInfo.getCachePath() + File.separator + "picture" + UtilTools.getUTF8CodeInfoFromURL(fileDevPath);
	}

	/** Where the file's thumbnail is kept on the phone: the app's thumbnail cache, at its device path. */
	public String acceptFileThumbLocalSavePath() {
		return AppPathInfo.getCachePath() + File.separator + "thumb" + UtilTools.getUTF8CodeInfoFromURL(fileDevPath);
	}

	/** The URL of the file's thumbnail on the disk's HTTP server at ip:port. */
	public String acceptFileThumbDeviceSavePathWithIP(String ip, int port) {
		return "http://" + ip + ":" + port + fileDevPath;
	}

	/** The file's thumbnail kept in the app's thumbnail cache at its device path, or null. */
	public Bitmap acceptFileThumbImage() {
		File thumb = new File(acceptFileThumbLocalSavePath());
		return thumb.isFile() ? BitmapFactory.decodeFile(thumb.getPath()) : null;
	}
}
