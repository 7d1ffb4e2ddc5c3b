package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries a list screen shows. The lists handed in are copied, because the data sources clear
 * theirs right after.
 */
public class FileNodeArrayManage {
	private final List<FileNode> mFileNodeArray = new ArrayList<FileNode>();

	public List<FileNode> getFileNodeArray() {
		return mFileNodeArray;
	}

	/** A page of the storage device: replaces the entries (isClear) or is added after them. */
	public void setStorageFileNodeArray(List<FileNode> fileNodeList, boolean isClear) {
		if (isClear) {
			mFileNodeArray.clear();
		}
		mFileNodeArray.addAll(fileNodeList);
	}

	/** Replaces the entries with the list's. */
	public void setFileNodeArray(List<FileNode> fileNodeList) {
		setStorageFileNodeArray(fileNodeList, true);
	}
}
