package valsadex.BasicHandleRelated.filesourcemanage.filenodemanage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

/**
 * The entries a list screen shows. The lists handed in are copied, because the data sources clear
 * theirs right after. Phone files become entries here too (addLocalFileInfoToArray), and a search
 * of the phone's files is held apart until it is shown (addSearchFileNodeArray).
 */
public class FileNodeArrayManage {
	private final List<FileNode> mFileNodeArray = new ArrayList<FileNode>();
	private final List<FileNode> mSearchFileNodeArray = new ArrayList<FileNode>();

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

	/** Replaces the entries with these. */
	public void setFileNodeArray(List<FileNode> fileNodeList) {
		setStorageFileNodeArray(fileNodeList, true);
	}

	/** The phone's storages as entries of this origin type, each named by its whole path. */
	public void addLocalFileInfoToArray(List<String> storageDirList, int originType) {
		for (String path : storageDirList) {
			FileNode fileNode = getLocalFileNode(new File(path), originType);
			fileNode.setFileName(path);
			mFileNodeArray.add(fileNode);
		}
	}

	/**
	 * The files of a phone folder (null: none) as entries of this origin type, hidden ones left out,
	 * folders first, each part in the order of the sort code (201-206).
	 */
	public void addLocalFileInfoToArray(File[] files, int originType, final int sortType) {
		if (files == null) {
			return;
		}
		File[] sorted = files.clone();
		Arrays.sort(sorted, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				int byName = a.getName().compareToIgnoreCase(b.getName());
				switch (sortType) {
				case 201:
					return Long.compare(b.lastModified(), a.lastModified());
				case 202:
					return Long.compare(a.lastModified(), b.lastModified());
				case 203:
					return -byName;
				case 205:
				case 206:
					int byType = UtilTools.getFileTypeFromName(a.getName()).toLowerCase(Locale.US)
							.compareTo(UtilTools.getFileTypeFromName(b.getName()).toLowerCase(Locale.US));
					if (byType == 0) {
						return byName;
					}
					return sortType == 205 ? byType : -byType;
				default:
					return byName;
				}
			}
		});
		for (File file : sorted) {
			if (!file.getName().startsWith(".")) {
				mFileNodeArray.add(getLocalFileNode(file, originType));
			}
		}
	}

	/** Finds the phone's files and folders under optPath whose names hold fileName, for the search. */
	public void searchFileNodeArray(String optPath, String fileName) {
		searchFolder(new File(UtilTools.getUTF8CodeInfoFromURL(optPath)), fileName.toLowerCase(Locale.US));
	}

	private void searchFolder(File folder, String key) {
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (file.getName().toLowerCase(Locale.US).contains(key)) {
				mSearchFileNodeArray.add(getLocalFileNode(file, 5));
			}
			if (file.isDirectory()) {
				searchFolder(file, key);
			}
		}
	}

	/** Shows the search's results. */
	public void addSearchFileNodeArray() {
		setFileNodeArray(mSearchFileNodeArray);
	}

	/** Forgets the last search. */
	public void clearPropertyInfo() {
		mSearchFileNodeArray.clear();
	}

	private static FileNode getLocalFileNode(File file, int originType) {
		FileNode fileNode = new FileNode();
		fileNode.setFileIsLocal(true);
		fileNode.setFileName(file.getName());
		fileNode.setFilePath(file.getPath());
		fileNode.setFileDevPath(UtilTools.getURLCodeInfoFromUTF8(file.getPath()));
		fileNode.setFileSize(file.isDirectory() ? "0" : String.valueOf(file.length()));
		String fileType = file.isDirectory() ? "DIR" : UtilTools.getFileTypeFromName(file.getName());
		fileNode.setFileType(fileType);
		fileNode.setFileTypeMarked(AdapterType.getFileTypeMarked(fileType));
		fileNode.setFileCreateTime(UtilTools.getTimeFromLong(file.lastModified()));
		fileNode.setfileOriginType(originType);
		return fileNode;
	}
}
