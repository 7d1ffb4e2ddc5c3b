/*
 * Robolectric tests of UStorageDeviceCommandAPI and of ValsadexFileManger on top of it, against a
 * disk folder in a JUnit temporary folder whose path is passed in wifidisk.root. setUp creates
 * root/Disk1 before any test brings the API online with initStorageDevice, so files placed there
 * with put appear under the device path /Disk1. The tests cover listing, file operations and their
 * broadcasts, resumed and failed transfers, the firmware version under the AOA device type, the
 * serial number, and HTTP serving with byte ranges through HttpserverInstanse.
 */
package com.renvenix;

import android.content.Intent;

import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.filemanager.IFileMangerProtol;
import com.renvenix.filemanager.i4seasonfilemanager.ValsadexFileManger;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants;
import com.renvenix.utils.Constants.FileListSortType;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UStorageDeviceCommandAPITest {
	/**
	 * The sort code for ascending by name, passed to every listing call.
	 */
	private static final int NAME_ASC = FileListSortType.FileListSortTypeWithNameAscending.getSortType();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The real folder behind the device path /Disk1; tests check results by reading it directly.
	 */
	private File disk;
	private final UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();

	@Before
	public void setUp() throws Exception {
		File root = tmp.newFolder("wifidisk");
		// Set in setUp, before any online() call, so each test's API works in that test's own
		// temporary root.
		System.setProperty("wifidisk.root", root.getPath());
		disk = new File(root, "Disk1");
		disk.mkdirs();
	}

	private void online() {
		api.initStorageDevice(RuntimeEnvironment.getApplication());
	}

	private File put(String path, byte[] data, long modified) throws Exception {
		File file = new File(disk, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		// The modification time is set explicitly, so listings do not depend on when the test
		// wrote the file.
		file.setLastModified(modified);
		return file;
	}

	private static List<String> names(List<FileInfo> list) {
		List<String> names = new ArrayList<String>();
		for (FileInfo info : list) {
			names.add(info.getFileName());
		}
		return names;
	}

	private static byte[] randomBytes(int size) {
		byte[] data = new byte[size];
		// Seeding with the size makes the bytes repeat from run to run for the same size.
		new Random(size).nextBytes(data);
		return data;
	}

	@Test
	public void fileManagerHidesTheRecycleBinAndKeepsItsFileRules() throws Exception {
		new File(disk, "$RECYCLE.BIN").mkdirs();
		put("photo.jpg", new byte[] {1, 2, 3}, 1000L);
		online();
		IFileMangerProtol manager = new ValsadexFileManger(RuntimeEnvironment.getApplication());
		// The recycle bin takes its place in the device's page and is dropped from it.
		assertEquals(Arrays.asList("photo.jpg"), names(manager.getFileListForPath("/Disk1", 0, 2, NAME_ASC, false)));

		// A path ending in a slash with the directory flag set creates a folder; 0 means success.
		assertEquals(0, manager.createFile("/Disk1/new/", true, System.currentTimeMillis()));
		assertEquals(0, manager.createFile("/Disk1/new/a.txt", false, 1600000000000L));
		// The time passed to createFile becomes the file's modification time on the disk.
		assertEquals(1600000000000L, new File(disk, "new/a.txt").lastModified());
		// Creating a file that already exists has to fail with a non-zero code.
		assertNotEquals(0, manager.createFile("/Disk1/new/a.txt", false, 0));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.i4seasons.action.ACTION_CREATE_FILE", sent.get(0).getAction());
		// The first broadcast is for the folder, reported without its trailing slash and with
		// isDir true.
		assertEquals("/Disk1/new", sent.get(0).getStringExtra("filePath"));
		assertTrue(sent.get(0).getBooleanExtra("isDir", false));
		assertEquals(0, manager.renameFile("/Disk1/new/a.txt", "/Disk1/new/b.txt"));
		assertEquals(0, manager.moveFile("/Disk1/new/b.txt", "/Disk1/b.txt"));
		assertTrue(new File(disk, "b.txt").isFile());
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast carries the move's source path as srcPath.
		assertEquals("/Disk1/new/b.txt", sent.get(sent.size() - 1).getStringExtra("srcPath"));
		// The folder is empty by now, because its only file was moved to the disk root.
		assertEquals(0, manager.deleteFile("/Disk1/new", true));
		assertFalse(manager.isFileExistAtPath("/Disk1/new"));

		// An upload replaces an older file and what an aborted upload left.
		new File(disk, "photo.jpg.temp").mkdirs();
		// The upload has to overwrite the 3-byte photo.jpg even though a folder named
		// photo.jpg.temp is in the way, and end up with these 300000 bytes.
		byte[] data = randomBytes(300000);
		File local = tmp.newFile("photo.jpg");
		Files.write(local.toPath(), data);
		assertEquals(0, manager.writeFileFromPath(local.getPath(), "/Disk1/photo.jpg", 0, 0, new ProccessPointInfo()));
		assertArrayEquals(data, Files.readAllBytes(new File(disk, "photo.jpg").toPath()));
	}

	@Test
	public void resumedTransfersKeepTheirStartAFailedDownloadFailsAndTheAOAVersionIsTold() throws Exception {
		byte[] data = randomBytes(600000);
		put("big.bin", data, 1000L);
		online();
		IFileMangerProtol manager = new ValsadexFileManger(RuntimeEnvironment.getApplication());
		File local = new File(tmp.newFolder("dl"), "big.bin");
		// A local .temp file holding the first 100000 bytes, so a download started at offset
		// 100000 has to add the remaining 500000.
		Files.write(new File(local.getPath() + ".temp").toPath(), Arrays.copyOf(data, 100000));
		assertEquals(0, manager.readFileFromPath("/Disk1/big.bin", local.getPath(), 0, 100000, new ProccessPointInfo()));
		assertArrayEquals(data, Files.readAllBytes(local.toPath()));
		// The same 100000-byte head is put on the disk for the upload, which continues from offset
		// 100000.
		Files.write(new File(disk, "up.bin.temp").toPath(), Arrays.copyOf(data, 100000));
		assertEquals(0, manager.writeFileFromPath(local.getPath(), "/Disk1/up.bin", 0, 100000, new ProccessPointInfo()));
		assertArrayEquals(data, Files.readAllBytes(new File(disk, "up.bin").toPath()));

		// A download onto a folder of its name, or cut off by the disk going away, is no success.
		new File(local.getParentFile(), "a/x").mkdirs();
		// The destination "a" is a folder that contains x, so the download cannot land there and
		// returns non-zero.
		assertNotEquals(0, manager.readFileFromPath("/Disk1/big.bin", local.getParent() + "/a", 0, 0, new ProccessPointInfo()));
		// This progress object stops the device at the first size report, which cuts the download
		// off mid-transfer.
		ProccessPointInfo cutOff = new ProccessPointInfo() {
			@Override
			public void setCurSize(long curSize) {
				super.setCurSize(curSize);
				WiFiDiskDevice.getInstance().stop();
			}
		};
		try {
			assertNotEquals(0, manager.readFileFromPath("/Disk1/big.bin", local.getParent() + "/c.bin", 0, 0, cutOff));
		} finally {
			// The device is restarted even if the assertion fails, so the rest of the test still
			// has a running disk.
			WiFiDiskDevice.getInstance().start();
		}
		// A failed download leaves nothing under the final name.
		assertFalse(new File(local.getParentFile(), "c.bin").exists());

		StringBuilder version = new StringBuilder();
		// loginDeviceType is static, so the AOA type is set only for this call and SMARTHDDDEVICE
		// is put back in finally.
		Constants.loginDeviceType = Constants.LoginDdevice.USTORAGE_AOADEVICE;
		try {
			assertEquals(0, manager.getDeviceFirmwareVersion(version));
		} finally {
			Constants.loginDeviceType = Constants.LoginDdevice.SMARTHDDDEVICE;
		}
		// The expected version is wifidisk.fwversion if set, otherwise "1.0.0".
		assertEquals(System.getProperty("wifidisk.fwversion", "1.0.0"), version.toString());
	}

	@Test
	public void serialAndHttpServingComeFromTheDisk() throws Exception {
		// Set before online(), and the serial number is read back through the API.
		System.setProperty("wifidisk.sn", "PNY-SN-0042");
		online();
		assertEquals("PNY-SN-0042", api.getDeviceSN());

		byte[] data = randomBytes(70000);
		put("My Music/a b.mp3", data, 1000L);
		// The spaces in the folder and file names are percent-encoded; the port is the one
		// HttpserverInstanse listens on.
		String url = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + "/Disk1/My%20Music/a%20b.mp3";
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		// An .mp3 file is served as audio/mpeg, with the whole body.
		assertEquals("audio/mpeg", connection.getContentType());
		assertArrayEquals(data, read(connection.getInputStream()));

		connection = (HttpURLConnection) new URL(url).openConnection();
		// The range 1000-1009 is inclusive, so 10 bytes come back with 206; copyOfRange's end of
		// 1010 is exclusive.
		connection.setRequestProperty("Range", "bytes=1000-1009");
		assertEquals(206, connection.getResponseCode());
		assertEquals("bytes 1000-1009/70000", connection.getHeaderField("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(data, 1000, 1010), read(connection.getInputStream()));

		connection = (HttpURLConnection) new URL(url.replace("a%20b", "none")).openConnection();
		// A path with no file behind it gives 404.
		assertEquals(404, connection.getResponseCode());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		// Reads until read returns 0 or less, then closes the stream, so the caller gets the whole
		// body.
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
