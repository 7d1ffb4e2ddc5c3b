package com.jni;

import com.jni.AOADeviceHandle.AOADeviceFirmInfo;
import com.jnibean.FTATimeInfoBean;
import com.jnibean.VSDiskInfoBean;
import com.jnibean.VSFileInfoBean;
import com.jnibean.VSFileInfoObject;
import com.wd.jnibean.WiFiDiskDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the storage SDK's native command handle, which can't be had here. It works on the
 * WiFi disk stand-in's folder ("/Disk1/a" is "Disk1/a" under it, "/card0" the first disk folder)
 * and fails every call with -1 while that device is stopped; other results: 0 = OK.
 */
public class StorageDeviceCommand {
	/** The SDK's sort codes. */
	public static final int SORT_NAME_ASC = 0;
	public static final int SORT_NAME_DESC = 1;
	public static final int SORT_TIME_ASC = 2;
	public static final int SORT_TIME_DESC = 3;
	public static final int SORT_TYPE_ASC = 4;
	public static final int SORT_TYPE_DESC = 5;

	/** The SDK's file classes, by file name extension. */
	public static final int FILE_TYPE_MUSIC = 11;
	public static final int FILE_TYPE_VIDEO = 12;
	public static final int FILE_TYPE_PICTURE = 13;
	public static final int FILE_TYPE_DOCUMENT = 14;

	private static final String[][] TYPE_EXTENSIONS = {
			{"mp3", "wav", "wma", "aac", "flac", "ape", "m4a", "ogg", "amr"},
			{"mp4", "mkv", "avi", "mov", "wmv", "flv", "3gp", "rmvb", "rm", "mpg", "mpeg", "ts", "m4v"},
			{"jpg", "jpeg", "png", "gif", "bmp", "webp"},
			{"txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf"}};

	private static ByteArrayOutputStream sFirmwareImage;

	private static boolean reachable() {
		return WiFiDiskDevice.getInstance().isRunning();
	}

	private static File toFile(String path) {
		return new File(WiFiDiskDevice.getInstance().getRoot(), path == null ? "" : WiFiDiskDevice.getInstance().getDiskPath(path));
	}

	private static String childPath(String parent, String name) {
		return (parent.endsWith("/") ? parent : parent + "/") + name;
	}

	private static void fill(VSFileInfoBean bean, File file, String path) {
		bean.setmFileName(file.getName());
		bean.setmFilePath(path);
		bean.setmIsFile(file.isFile());
		bean.setmFileSize(file.isFile() ? file.length() : 0);
		bean.setmModifyTime(file.lastModified() / 1000);
	}

	public String vsGetUDiskSerialNumber(String retobj) {
		if (!reachable()) {
			return null;
		}
		return WiFiDiskDevice.getInstance().getSerialNumber();
	}

	/** udiskId: the disk's index among the root's sub-folders, by name. */
	public int vsDiskInfo(int udiskId, VSDiskInfoBean diskInfo) {
		File[] disks = WiFiDiskDevice.getInstance().getDiskFolders();
		if (!reachable() || udiskId < 0 || udiskId >= disks.length) {
			return -1;
		}
		long total = disks[udiskId].getTotalSpace();
		long avail = disks[udiskId].getUsableSpace();
		diskInfo.setmTotalSize(total);
		diskInfo.setmAvailSize(avail);
		diskInfo.setmUsedSize(total - avail);
		diskInfo.setmPartNumb(1);
		return 0;
	}

	/** Empties the disk of the given index; the file system type stays that of the folder. */
	public int vsFormatDisk(int udiskId, int fsType) {
		File[] disks = WiFiDiskDevice.getInstance().getDiskFolders();
		if (!reachable() || udiskId < 0 || udiskId >= disks.length) {
			return -1;
		}
		File[] children = disks[udiskId].listFiles();
		if (children != null) {
			for (File child : children) {
				if (!WiFiDiskDevice.deleteTree(child)) {
					return -1;
				}
			}
		}
		return 0;
	}

	/** The disk stays powered here, so switching the power mode only needs the device. */
	public int changeToPower() {
		return reachable() ? 0 : -1;
	}

	public int changeToPowerSleepTime() {
		return reachable() ? 0 : -1;
	}

	public int vsAcceptFileInfo(String path, VSFileInfoBean fileInfo) {
		File file = toFile(path);
		if (!reachable() || !file.exists()) {
			return -1;
		}
		fill(fileInfo, file, path);
		return 0;
	}

	public int vsMkdir(String path, FTATimeInfoBean timeInfo) {
		File dir = toFile(path);
		if (!reachable() || !dir.mkdir()) {
			return -1;
		}
		setTime(dir, timeInfo);
		return 0;
	}

	public int vsCreateFile(String path, FTATimeInfoBean timeInfo) {
		File file = toFile(path);
		try {
			if (!reachable() || !file.createNewFile()) {
				return -1;
			}
		} catch (Exception e) {
			return -1;
		}
		setTime(file, timeInfo);
		return 0;
	}

	private static void setTime(File file, FTATimeInfoBean timeInfo) {
		if (timeInfo != null && timeInfo.getmModifyTime() > 0) {
			file.setLastModified(timeInfo.getmModifyTime() * 1000);
		}
	}

	/** Deletes the folder with all it holds. */
	public int vsDeleteDir(String path) {
		File dir = toFile(path);
		if (!reachable() || !dir.isDirectory()) {
			return -1;
		}
		return WiFiDiskDevice.deleteTree(dir) ? 0 : -1;
	}

	public int vsDeleteFile(String path) {
		File file = toFile(path);
		if (!reachable() || !file.isFile()) {
			return -1;
		}
		return file.delete() ? 0 : -1;
	}

	/** Renames or moves: the new path is the entry's whole new path; an existing entry there fails. */
	public int vsRenameFile(String oldPath, String newPath) {
		File from = toFile(oldPath);
		File to = toFile(newPath);
		if (!reachable() || !from.exists() || to.exists()) {
			return -1;
		}
		return from.renameTo(to) ? 0 : -1;
	}

	public int vsMoveFile(String oldPath, String newPath) {
		return vsRenameFile(oldPath, newPath);
	}

	/** mode 1 opens for reading, any other mode for writing. */
	public int vsOpenFile(String path, int mode, VSFileInfoObject fileObject) {
		File file = toFile(path);
		if (!reachable() || file.isDirectory() || (mode == 1 && !file.exists())) {
			return -1;
		}
		try {
			fileObject.mFile = new RandomAccessFile(file, mode == 1 ? "r" : "rw");
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public int vsCloseFile(VSFileInfoObject fileObject) {
		if (fileObject.mFile == null) {
			return -1;
		}
		try {
			fileObject.mFile.close();
			fileObject.mFile = null;
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public int vsSeekFile(VSFileInfoObject fileObject, long offset) {
		if (!reachable() || fileObject.mFile == null) {
			return -1;
		}
		try {
			fileObject.mFile.seek(offset);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The count of bytes read, 0 at the end of the file, -1 on failure. */
	public int vsReadFile(VSFileInfoObject fileObject, byte[] buf, int len) {
		if (!reachable() || fileObject.mFile == null) {
			return -1;
		}
		try {
			int read = fileObject.mFile.read(buf, 0, len);
			return read < 0 ? 0 : read;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The count of bytes written, -1 on failure; as slow as the setting wifidisk.writeRate. */
	public int vsWriteFile(VSFileInfoObject fileObject, byte[] buf, int len) {
		if (!reachable() || fileObject.mFile == null) {
			return -1;
		}
		try {
			fileObject.mFile.write(buf, 0, len);
			WiFiDiskDevice.throttleWrite(len);
			return len;
		} catch (Exception e) {
			return -1;
		}
	}

	/** All entries of a folder, in the file system's order. */
	public int vsAcceptFileList(String path, List<VSFileInfoBean> fileList) {
		File[] children = toFile(path).listFiles();
		if (!reachable() || children == null) {
			return -1;
		}
		for (File child : children) {
			VSFileInfoBean bean = new VSFileInfoBean();
			fill(bean, child, childPath(path, child.getName()));
			fileList.add(bean);
		}
		return 0;
	}

	/** One page of a folder's entries, sorted; a count below 0 gives all from begin. */
	public int vsSortFileList(String path, int begin, int count, int sortType, List<VSFileInfoBean> fileList) {
		ArrayList<VSFileInfoBean> all = new ArrayList<VSFileInfoBean>();
		int ret = vsAcceptFileList(path, all);
		if (ret != 0) {
			return ret;
		}
		return sortAndPage(all, begin, count, sortType, fileList);
	}

	/** One page of the files of a class on all disks, sorted. */
	public int vsTypeFileList(int fileType, int begin, int count, int sortType, List<VSFileInfoBean> fileList) {
		int index = fileType - FILE_TYPE_MUSIC;
		if (!reachable() || index < 0 || index >= TYPE_EXTENSIONS.length) {
			return -1;
		}
		ArrayList<VSFileInfoBean> all = new ArrayList<VSFileInfoBean>();
		collectType(WiFiDiskDevice.getInstance().getRoot(), "", TYPE_EXTENSIONS[index], all);
		return sortAndPage(all, begin, count, sortType, fileList);
	}

	private static void collectType(File folder, String path, String[] extensions, List<VSFileInfoBean> out) {
		File[] children = folder.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			String childPath = path + "/" + child.getName();
			if (child.isDirectory()) {
				if (!"$RECYCLE.BIN".equals(child.getName())) {
					collectType(child, childPath, extensions, out);
				}
			} else {
				String ext = extension(child.getName());
				for (String e : extensions) {
					if (e.equals(ext)) {
						VSFileInfoBean bean = new VSFileInfoBean();
						fill(bean, child, childPath);
						out.add(bean);
						break;
					}
				}
			}
		}
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	/** Folders come before files; within each, the order asked for, then by name. */
	private static int sortAndPage(List<VSFileInfoBean> all, int begin, int count, final int sortType, List<VSFileInfoBean> out) {
		Comparator<VSFileInfoBean> byName = new Comparator<VSFileInfoBean>() {
			@Override
			public int compare(VSFileInfoBean a, VSFileInfoBean b) {
				return a.getmFileName().compareToIgnoreCase(b.getmFileName());
			}
		};
		Comparator<VSFileInfoBean> order;
		switch (sortType) {
			case SORT_NAME_ASC:
			case SORT_NAME_DESC:
				order = byName;
				break;
			case SORT_TIME_ASC:
			case SORT_TIME_DESC:
				order = new Comparator<VSFileInfoBean>() {
					@Override
					public int compare(VSFileInfoBean a, VSFileInfoBean b) {
						return Long.compare(a.getmModifyTime(), b.getmModifyTime());
					}
				};
				break;
			case SORT_TYPE_ASC:
			case SORT_TYPE_DESC:
				order = new Comparator<VSFileInfoBean>() {
					@Override
					public int compare(VSFileInfoBean a, VSFileInfoBean b) {
						return extension(a.getmFileName()).compareTo(extension(b.getmFileName()));
					}
				};
				break;
			default:
				return -1;
		}
		final boolean descending = sortType == SORT_NAME_DESC || sortType == SORT_TIME_DESC || sortType == SORT_TYPE_DESC;
		Collections.sort(all, new Comparator<VSFileInfoBean>() {
			@Override
			public int compare(VSFileInfoBean a, VSFileInfoBean b) {
				if (a.ismIsFile() != b.ismIsFile()) {
					return a.ismIsFile() ? 1 : -1;
				}
				int c = order.compare(a, b);
				if (c == 0) {
					c = byName.compare(a, b);
				}
				return descending ? -c : c;
			}
		});
		int from = Math.max(begin, 0);
		int to = count < 0 ? all.size() : Math.min(all.size(), from + count);
		for (int i = from; i < to; i++) {
			out.add(all.get(i));
		}
		return 0;
	}

	public int aoaGetFirmInfo(AOADeviceFirmInfo firmInfo) {
		if (!reachable()) {
			return -1;
		}
		firmInfo.setFwVersion(System.getProperty("wifidisk.fwversion", "1.0.0"));
		return 0;
	}

	/** An AOA firmware upgrade: start, the image in parts, end. */
	public synchronized int aoaUpdateStart() {
		if (!reachable()) {
			return -1;
		}
		sFirmwareImage = new ByteArrayOutputStream();
		return 0;
	}

	public synchronized int aoaUpdateData(byte[] buf, int len) {
		if (!reachable() || sFirmwareImage == null) {
			return -1;
		}
		sFirmwareImage.write(buf, 0, len);
		return 0;
	}

	public synchronized int aoaUpdateEnd() {
		if (!reachable() || sFirmwareImage == null || sFirmwareImage.size() == 0) {
			return -1;
		}
		sFirmwareImage = null;
		return 0;
	}
}
