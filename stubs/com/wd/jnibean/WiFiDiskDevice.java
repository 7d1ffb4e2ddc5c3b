package com.wd.jnibean;

import com.wd.jnibean.receivestruct.receivesecuritystruct.AclDirList;
import com.wd.jnibean.receivestruct.receivesecuritystruct.AclPathInfo;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskPartInfoList;
import com.wd.jnibean.recallhandle.RecallProgressInfo;
import com.wd.jnibean.receivestruct.receivewebdavstruct.ReceiveUploadFileRangeGet;
import com.wd.jnibean.taskreceive.RecErrorInfo;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.sendstruct.sendwebdavstruct.PropFindFile;
import com.wd.jnibean.sendstruct.sendwebdavstruct.WebDavFileTransfer;
import com.wd.jnibean.tasksend.TaskSend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WiFi disk and its native library, which can't be had here (its settings and
 * commands: README). The disk is a folder; each sub-folder is one of its disks ("sdcard…" an SD
 * card). Commands need a login; a stopped device fails them all with the session error 20100002.
 * State with no file (LED, damage, user locks, firmware version) is kept in memory.
 */
public class WiFiDiskDevice {
	public static final long ERROR_NO_SESSION = 20100002L;
	public static final long ERROR_DISK_DAMAGED = 20106602L;
	public static final long ERROR_UNKNOWN_COMMAND = 20100099L;
	public static final long ERROR_NOT_FOUND = 20110404L;
	public static final long ERROR_FILE_OPERATION = 20110500L;
	public static final long ERROR_CANCELLED = 20110499L;
	private static final Pattern CARD_PATH = Pattern.compile("/card(\\d{1,2})(/.*)?");

	private static WiFiDiskDevice instance;

	private boolean mRunning = !"false".equals(System.getProperty("wifidisk.present"));
	private boolean mLoggedIn = false;
	private boolean mDiskDamaged = Boolean.getBoolean("wifidisk.damaged");
	private int mLedStatus = 0;
	private DeviceHttpServer mHttpServer;
	private String[] mP2PInfo;
	private String mFirmwareVersion = System.getProperty("wifidisk.firmware", "2.000.310");
	/** The folder of a disk where the device takes firmware files; an upload into it makes it. */
	private static final String UPGRADE_FOLDER = ".vst/upgrade";
	private static final Pattern FIRMWARE_VERSION = Pattern.compile("(\\d+(\\.\\d+)+)$");
	/** The running upload of a range as "taskTypeID/commandID", and whether it is cancelled. */
	private volatile String mRunningTask;
	private volatile boolean mCancelled;
	/** The users locked out of the disk (411/412), by name; none at first. */
	private final Map<String, Boolean> mUserLocks = new HashMap<String, Boolean>();

	public static synchronized WiFiDiskDevice getInstance() {
		if (instance == null) {
			instance = new WiFiDiskDevice();
		}
		return instance;
	}

	public File getRoot() {
		File root = new File(System.getProperty("wifidisk.root", new File(System.getProperty("java.io.tmpdir"), "wifidisk").getPath()));
		if (!root.exists() && root.mkdirs()) {
			new File(root, "Disk1").mkdirs();
		}
		return root;
	}

	public String getAdminPassword() {
		return System.getProperty("wifidisk.password", "");
	}

	public String getSerialNumber() {
		return System.getProperty("wifidisk.sn", "VS20170001");
	}

	public synchronized void start() {
		mRunning = true;
	}

	/** The device goes away: its session ends and it answers nothing until started again. */
	public synchronized void stop() {
		mRunning = false;
		mLoggedIn = false;
		if (mHttpServer != null) {
			mHttpServer.stop();
			mHttpServer = null;
		}
	}

	/** The LAN search: this disk while it runs, nothing otherwise. */
	public synchronized DeviceList searchDevice() {
		DeviceList list = new DeviceList();
		if (mRunning) {
			list.getmListDeviceInfo().add(new DeviceInfo(getSerialNumber(), "127.0.0.1",
					System.getProperty("wifidisk.ssid", "WiFiDisk"), System.getProperty("wifidisk.model", "S2"), getHttpPort()));
		}
		return list;
	}

	private int getHttpPort() {
		try {
			if (mHttpServer == null) {
				mHttpServer = new DeviceHttpServer(getRoot());
			}
			return mHttpServer.getListeningPort();
		} catch (Exception e) {
			return 0;
		}
	}

	public synchronized void logout() {
		mLoggedIn = false;
	}

	public synchronized boolean isRunning() {
		return mRunning;
	}

	public synchronized void setDiskDamaged(boolean damaged) {
		mDiskDamaged = damaged;
	}

	public synchronized void setLedStatus(int ledStatus) {
		mLedStatus = ledStatus;
	}

	public synchronized String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	public synchronized void setFirmwareVersion(String version) {
		mFirmwareVersion = version;
	}

	/** The remote access last written to the disk (expiry, serial, P2P UID), or null. */
	public synchronized String[] getP2PInfo() {
		return mP2PInfo;
	}

	/** The disks: the sub-folders of the root, by name. */
	public File[] getDiskFolders() {
		File[] disks = getRoot().listFiles(File::isDirectory);
		if (disks == null) {
			return new File[0];
		}
		Arrays.sort(disks);
		return disks;
	}

	/** Runs one command as the native library would and answers it. */
	public synchronized TaskReceive handle(TaskSend taskSend) {
		int cmd = taskSend.getTaskSendInfo().getTaskTypeID();
		Object data = taskSend.getSendData();
		if (!mRunning || !mLoggedIn) {
			return error(ERROR_NO_SESSION, "no session with the device");
		}
		switch (cmd) {
			case 606: {
				DiskInfoList list = new DiskInfoList();
				for (File disk : getDiskFolders()) {
					list.getmListDiskInfo().add(new DiskInfo(disk.getName(), isSDCard(disk.getName()) ? "sdcard" : "disk"));
				}
				return ok(list);
			}
			case 605: {
				File disk = new File(getRoot(), String.valueOf(data));
				if (!disk.isDirectory()) {
					return error(ERROR_UNKNOWN_COMMAND, "no such disk");
				}
				DiskPartInfoList parts = new DiskPartInfoList();
				long total = disk.getTotalSpace() / 1024;
				long free = disk.getUsableSpace() / 1024;
				parts.getListDiskPartInfo().add(new DiskPartInfo(true, total - free, total));
				return ok(parts);
			}
			case 631: {
				for (File disk : getDiskFolders()) {
					File probe = new File(disk, ".rwcheck");
					if (mDiskDamaged || !disk.canWrite() || (!probe.exists() && !createAndDelete(probe))) {
						return error(ERROR_DISK_DAMAGED, "disk read/write check failed");
					}
				}
				return ok(null);
			}
			case 633:
				// The disk repair: the disk check passes again.
				mDiskDamaged = false;
				return ok(null);
			case 2232:
				return ok(mLedStatus);
			case 410: {
				AclDirList aclDirList = new AclDirList();
				for (File disk : getDiskFolders()) {
					aclDirList.getListAclInfo().add(new AclPathInfo("/" + disk.getName()));
				}
				return ok(aclDirList);
			}
			case 2101: {
				String path = data instanceof PropFindFile ? ((PropFindFile) data).getPath() : String.valueOf(data);
				if (path.startsWith("http://")) {
					// A WebDAV request may name the file by its whole URL: its path is the file's.
					path = path.substring(path.indexOf('/', "http://".length()));
				}
				return getDeviceFile(path).exists() ? ok(null) : error(ERROR_NOT_FOUND, "not found " + path);
			}
			case 2119: {
				// The bytes of an unfinished upload of this path already on the disk.
				File temp = new File(getDeviceFile(String.valueOf(data)).getPath() + ".temp");
				return ok(new ReceiveUploadFileRangeGet(temp.isFile() ? temp.length() : 0));
			}
			case 2120:
				return uploadRange(taskSend, (WebDavFileTransfer) data);
			case 2111:
			case 2112:
			case 2115:
				return webDavTransfer(cmd, (WebDavFileTransfer) data);
			case 2113: {
				// Deletes a file, or a folder with all it holds.
				File file = getDeviceFile(((WebDavFileTransfer) data).getDevicePath());
				return file.exists() && deleteTree(file) ? ok(null) : error(ERROR_FILE_OPERATION, "delete failed " + file);
			}
			case 2114: {
				// Renames a file or folder within its folder (the new name is the save name).
				WebDavFileTransfer rename = (WebDavFileTransfer) data;
				File file = getDeviceFile(rename.getDevicePath());
				File renamed = new File(file.getParentFile(), rename.getSaveName());
				return file.exists() && !renamed.exists() && file.renameTo(renamed) ? ok(null) : error(ERROR_FILE_OPERATION, "rename failed " + file);
			}
			case 146: {
				// The device's firmware and the newest firmware waiting in its upgrade folder.
				String newest = mFirmwareVersion;
				File[] disks = getDiskFolders();
				File[] waiting = disks.length == 0 ? null : new File(disks[0], UPGRADE_FOLDER).listFiles();
				for (File file : waiting == null ? new File[0] : waiting) {
					String version = getFirmwareFileVersion(file);
					if (version != null && versionNumber(version) > versionNumber(newest)) {
						newest = version;
					}
				}
				return ok(new AutoUpdate(mFirmwareVersion, newest));
			}
			case 147: {
				// Flashes a firmware file of an upgrade folder; the device then runs its version.
				String version = getFirmwareFileVersion(getDeviceFile(String.valueOf(data)));
				if (version == null) {
					return error(ERROR_NOT_FOUND, "no firmware file " + data);
				}
				mFirmwareVersion = version;
				return ok(null);
			}
			case 2250:
				// The remote access written by the app: expiry, serial, P2P UID.
				mP2PInfo = (String[]) data;
				return ok(null);
			case 2311: {
				// Downloads an address into a disk folder: address, folder, save name.
				String[] download = (String[]) data;
				File target = getDeviceFile(download[1] + "/" + download[2]);
				target.getParentFile().mkdirs();
				try (InputStream in = new URL(download[0]).openStream()) {
					Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					return ok(null);
				} catch (IOException e) {
					target.delete();
					return error(ERROR_FILE_OPERATION, e.toString());
				}
			}
			case 411: {
				// The lock of a user (the data is its name).
				Boolean locked = mUserLocks.get(String.valueOf(data));
				return ok(new UserLock(String.valueOf(data), locked != null && locked));
			}
			case 412: {
				// Locks or unlocks a user and answers the lock as it now is.
				UserLock lock = (UserLock) data;
				mUserLocks.put(lock.getUserName(), lock.isUserLock());
				return ok(new UserLock(lock.getUserName(), lock.isUserLock()));
			}
			case 2301:
				return backupSDCard(taskSend, String.valueOf(data));
			default:
				return error(ERROR_UNKNOWN_COMMAND, "unknown command " + cmd);
		}
	}

	/** A device path ("/Disk1/a/b", URL-encoded or not) as the file under the root. */
	public File getDeviceFile(String devicePath) {
		try {
			return new File(getRoot(), getDiskPath(URLDecoder.decode(devicePath.replace("+", "%2B"), "UTF-8")));
		} catch (IOException e) {
			return new File(getRoot(), devicePath);
		}
	}

	/** A path under "/card<i>" as the same path under the i-th disk folder; other paths as they are. */
	public String getDiskPath(String path) {
		Matcher matcher = CARD_PATH.matcher(path);
		if (!matcher.matches()) {
			return path;
		}
		int card = Integer.parseInt(matcher.group(1));
		File[] disks = getDiskFolders();
		if (card >= disks.length) {
			return path;
		}
		return "/" + disks[card].getName() + (matcher.group(2) == null ? "" : matcher.group(2));
	}

	/** Cancels the running task of this id and sender's id: it stops and fails with ERROR_CANCELLED. */
	public void cancelTask(int taskTypeID, int commandID) {
		if ((taskTypeID + "/" + commandID).equals(mRunningTask)) {
			mCancelled = true;
		}
	}

	/** Waits as long as the disk takes to write this many bytes at the setting wifidisk.writeRate. */
	public static void throttleWrite(int bytes) {
		long rate = Long.getLong("wifidisk.writeRate", 0L);
		if (rate > 0) {
			try {
				Thread.sleep(bytes * 1000L / rate);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	/** 2120: a phone file into the device folder under its name, from the given byte on (option 2). */
	private TaskReceive uploadRange(TaskSend taskSend, WebDavFileTransfer transfer) {
		mCancelled = false;
		mRunningTask = taskSend.getTaskSendInfo().getTaskTypeID() + "/" + taskSend.getTaskSendInfo().getCommandID();
		File target = getDeviceFile(transfer.getDevicePath() + "/" + transfer.getSaveName());
		File temp = new File(target.getPath() + ".temp");
		try (FileInputStream in = new FileInputStream(URLDecoder.decode(transfer.getLocalPath().replace("+", "%2B"), "UTF-8"));
				RandomAccessFile out = new RandomAccessFile(temp, "rw")) {
			long total = in.getChannel().size();
			long done = transfer.getUpdateOpt() == 2 ? transfer.getRange() : 0;
			in.getChannel().position(done);
			out.setLength(done);
			out.seek(done);
			byte[] buf = new byte[65536];
			int read;
			while ((read = in.read(buf)) > 0) {
				if (mCancelled) {
					return error(ERROR_CANCELLED, "cancelled");
				}
				out.write(buf, 0, read);
				throttleWrite(read);
				done += read;
				taskSend.recallProcess(ok(new RecallProgressInfo((int) (done * 100 / total))));
			}
		} catch (IOException e) {
			return error(ERROR_FILE_OPERATION, e.toString());
		} finally {
			mRunningTask = null;
		}
		if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
			return error(ERROR_FILE_OPERATION, "rename failed");
		}
		return ok(null);
	}

	/** A disk folder whose name starts with "sdcard" is an SD card. */
	private static boolean isSDCard(String diskName) {
		return diskName.toLowerCase().startsWith("sdcard");
	}

	/** 2301: the SD card's files into a new folder of the first hard disk, keeping their folders. */
	private TaskReceive backupSDCard(TaskSend taskSend, String sdcard) {
		File hardDisk = null;
		for (File disk : getDiskFolders()) {
			if (hardDisk == null && !isSDCard(disk.getName())) {
				hardDisk = disk;
			}
		}
		File card = new File(getRoot(), sdcard);
		if (hardDisk == null || !isSDCard(sdcard) || !card.isDirectory()) {
			return error(ERROR_NOT_FOUND, "no hard disk or no SD card " + sdcard);
		}
		File target = new File(hardDisk, "SD Backup/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()));
		try (Stream<Path> walk = Files.walk(card.toPath())) {
			List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			for (int i = 0; i < files.size(); i++) {
				Path copy = target.toPath().resolve(card.toPath().relativize(files.get(i)).toString());
				Files.createDirectories(copy.getParent());
				Files.copy(files.get(i), copy);
				taskSend.recallProcess(ok(new RecallProgressInfo((i + 1) * 100 / files.size())));
			}
			return ok(files.size());
		} catch (IOException e) {
			return error(ERROR_FILE_OPERATION, e.toString());
		}
	}

	private TaskReceive webDavTransfer(int cmd, WebDavFileTransfer transfer) {
		try {
			File device = getDeviceFile(transfer.getDevicePath());
			if (cmd == 2115) {
				return device.isDirectory() || device.mkdirs() ? ok(null) : error(ERROR_FILE_OPERATION, "mkcol failed");
			}
			if (cmd == 2112 && device.getPath().endsWith(UPGRADE_FOLDER)) {
				device.mkdirs();
			}
			File local = new File(transfer.getLocalPath());
			if (cmd == 2111) {
				local.getParentFile().mkdirs();
				Files.copy(device.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else {
				Files.copy(local.toPath(), new File(device, transfer.getSaveName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			return ok(null);
		} catch (IOException e) {
			return error(ERROR_FILE_OPERATION, e.toString());
		}
	}

	/** The version at the end of the name of a firmware file in a ".vst/upgrade" folder, or null. */
	private static String getFirmwareFileVersion(File file) {
		File folder = file.getParentFile();
		if (!file.isFile() || !"upgrade".equals(folder.getName()) || !".vst".equals(folder.getParentFile().getName())) {
			return null;
		}
		Matcher matcher = FIRMWARE_VERSION.matcher(file.getName());
		return matcher.find() ? matcher.group(1) : null;
	}

	/** A dotted version as the app compares it: its digits as one number. */
	private static long versionNumber(String version) {
		return Long.parseLong(version.replace(".", ""));
	}

	/** Deletes the file, or the folder with all it holds; false when something stays. */
	public static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		for (File child : children == null ? new File[0] : children) {
			deleteTree(child);
		}
		return file.delete();
	}

	private static boolean createAndDelete(File probe) {
		try {
			return probe.createNewFile() && probe.delete();
		} catch (Exception e) {
			return false;
		}
	}

	private static TaskReceive ok(Object data) {
		return new TaskReceive(data, null);
	}

	private static TaskReceive error(long code, String msg) {
		return new TaskReceive(null, new RecErrorInfo(code, msg));
	}

	/** Login of the admin user; no other user has a password here. */
	public synchronized RecErrorInfo login(String userName, String password) {
		if (!mRunning) {
			return new RecErrorInfo(ERROR_NO_SESSION, "device not reachable");
		}
		if (!"admin".equals(userName) || !getAdminPassword().equals(password == null ? "" : password)) {
			return new RecErrorInfo(20104030L, "wrong password");
		}
		mLoggedIn = true;
		return null;
	}
}
