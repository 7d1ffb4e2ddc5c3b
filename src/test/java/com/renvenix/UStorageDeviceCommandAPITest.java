package com.renvenix;

import android.content.Intent;

import com.renvenix.bean.FileInfo;
import com.renvenix.bean.ProccessPointInfo;
import com.renvenix.bean.UsbDiskInfo;
import com.renvenix.httpserver.HttpserverInstanse;
import com.renvenix.utils.Constants.FileClassifiesType;
import com.renvenix.utils.Constants.FileListSortType;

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
	private static final int NAME_ASC = FileListSortType.FileListSortTypeWithNameAscending.getSortType();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File disk;
	private final UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();

	@Before
	public void setUp() throws Exception {
		File root = tmp.newFolder("wifidisk");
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
		new Random(size).nextBytes(data);
		return data;
	}

	@Test
	public void listsFolderAllAndSortedPagesWithoutRecycleBin() throws Exception {
		new File(disk, "$RECYCLE.BIN").mkdirs();
		new File(disk, "docs").mkdirs();
		put("b.txt", new byte[3], 2000000000L);
		put("a.mp3", new byte[5], 1000000000L);
		put("c.jpg", new byte[7], 3000000000L);
		online();

		List<FileInfo> all = api.getFileListForPath("/Disk1", 0, -1, NAME_ASC, false);
		assertEquals(4, all.size());
		assertTrue(names(all).containsAll(Arrays.asList("docs", "a.mp3", "b.txt", "c.jpg")));
		FileInfo mp3 = all.get(names(all).indexOf("a.mp3"));
		assertEquals("/Disk1/a.mp3", mp3.getFilePath());
		assertEquals(5, mp3.getFileSize());
		assertEquals(1000000000L, mp3.getFileMotifyTime());
		assertFalse(mp3.isFolder());
		assertTrue(all.get(names(all).indexOf("docs")).isFolder());

		// The recycle bin takes its place in the device's page and is dropped from it.
		assertEquals(Arrays.asList("docs", "a.mp3"), names(api.getFileListForPath("/Disk1", 0, 3, NAME_ASC, false)));
		assertEquals(Arrays.asList("b.txt", "c.jpg"), names(api.getFileListForPath("/Disk1", 3, 3, NAME_ASC, false)));
		List<String> byTime = names(api.getFileListForPath("/Disk1", 0, 10, FileListSortType.FileListSortTypeWithTimeDescending.getSortType(), false));
		assertEquals(Arrays.asList("c.jpg", "b.txt", "a.mp3"), byTime.subList(1, 4));
		List<String> byType = names(api.getFileListForPath("/Disk1", 0, 10, FileListSortType.FileListSortTypeWithTypeAscending.getSortType(), false));
		assertEquals(Arrays.asList("docs", "c.jpg", "a.mp3", "b.txt"), byType);
	}

	@Test
	public void listsByCategoryAndSearchesByNameAfterTheScan() throws Exception {
		put("music/song.mp3", new byte[1], 1000L);
		put("music/Song2.flac", new byte[1], 1000L);
		put("video/clip.mp4", new byte[1], 1000L);
		put("pics/photo.jpg", new byte[1], 1000L);
		put("docs/report.pdf", new byte[1], 1000L);
		put("docs/notes.txt", new byte[1], 1000L);
		put("docs/song lyrics.bin", new byte[1], 1000L);
		put("$RECYCLE.BIN/old.mp3", new byte[1], 1000L);
		online();

		assertEquals(Arrays.asList("song.mp3", "Song2.flac"), names(api.getFileListForType(FileClassifiesType.FileTypeWithMusic.getFileType(), 0, 10, NAME_ASC, false)));
		assertEquals(Arrays.asList("clip.mp4"), names(api.getFileListForType(FileClassifiesType.FileTypeWithMovie.getFileType(), 0, 10, NAME_ASC, false)));
		assertEquals(Arrays.asList("photo.jpg"), names(api.getFileListForType(FileClassifiesType.FileTypeWithPic.getFileType(), 0, 10, NAME_ASC, false)));
		assertEquals(Arrays.asList("notes.txt"), names(api.getFileListForType(FileClassifiesType.FileTypeWithDocument.getFileType(), 0, 1, NAME_ASC, false)));
		assertEquals(Arrays.asList("report.pdf"), names(api.getFileListForType(FileClassifiesType.FileTypeWithDocument.getFileType(), 1, 1, NAME_ASC, false)));

		List<FileInfo> found = new ArrayList<FileInfo>();
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(50);
			found = api.getFileListForSearchPath("/Disk1", "SONG", 0, 10, NAME_ASC, false);
		}
		assertEquals(Arrays.asList("song lyrics.bin", "song.mp3", "Song2.flac"), names(found));
		assertEquals("/Disk1/music/song.mp3", found.get(1).getFilePath());
		assertEquals(Arrays.asList("song.mp3", "Song2.flac"), names(api.getFileListForSearchPath("/Disk1/music", "song", 0, 10, NAME_ASC, false)));
		assertEquals(Arrays.asList("song.mp3"), names(api.getFileListForSearchPath("/Disk1", "song", 1, 1, NAME_ASC, false)));
		assertTrue(api.getFileListForSearchPath("/Disk1/mus", "song", 0, 10, NAME_ASC, false).isEmpty());
		assertTrue(api.getFileListForSearchPath("/Disk1", "old", 0, 10, NAME_ASC, false).isEmpty());
	}

	@Test
	public void createsRenamesMovesAndDeletes() throws Exception {
		online();
		assertEquals(0, api.createFile("/Disk1/new/", true, System.currentTimeMillis()));
		assertTrue(api.isFileExistAtPath("/Disk1/new/"));
		assertEquals(0, api.createFile("/Disk1/new/a.txt", false, 1600000000000L));
		assertEquals(1600000000000L, new File(disk, "new/a.txt").lastModified());
		assertNotEquals(0, api.createFile("/Disk1/new/a.txt", false, 0));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("com.i4seasons.action.ACTION_CREATE_FILE", sent.get(0).getAction());
		assertEquals("/Disk1/new", sent.get(0).getStringExtra("filePath"));
		assertTrue(sent.get(0).getBooleanExtra("isDir", false));

		assertEquals(0, api.renameFile("/Disk1/new/a.txt", "/Disk1/new/b.txt"));
		assertFalse(api.isFileExistAtPath("/Disk1/new/a.txt"));
		assertTrue(api.isFileExistAtPath("/Disk1/new/b.txt"));
		assertEquals(0, api.moveFile("/Disk1/new/b.txt", "/Disk1/b.txt"));
		assertFalse(api.isFileExistAtPath("/Disk1/new/b.txt"));
		assertTrue(new File(disk, "b.txt").isFile());
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent moved = sent.get(sent.size() - 1);
		assertEquals("com.i4seasons.action.ACTION_COPY_FILE", moved.getAction());
		assertEquals("/Disk1/new/b.txt", moved.getStringExtra("srcPath"));

		assertEquals(0, api.moveFile("/Disk1/b.txt", "/Disk1/new/b.txt"));
		assertEquals(0, api.deleteFile("/Disk1/new", true));
		assertFalse(api.isFileExistAtPath("/Disk1/new"));
		assertFalse(api.isFileExistAtPath("/Disk1/new/b.txt"));
		assertEquals(-1, api.createFile("", false, 0));
	}

	@Test
	public void uploadsAndDownloadsBiggerThanOneBlock() throws Exception {
		online();
		byte[] data = randomBytes(600000);
		File local = tmp.newFile("photo.jpg");
		Files.write(local.toPath(), data);

		ProccessPointInfo up = new ProccessPointInfo();
		assertEquals(0, api.writeFileFromPath(local.getPath(), "/Disk1/photo.jpg", 0, 0, up));
		assertEquals(100, up.getProcess());
		assertArrayEquals(data, Files.readAllBytes(new File(disk, "photo.jpg").toPath()));
		assertFalse(new File(disk, "photo.jpg.temp").exists());

		File down = new File(tmp.getRoot(), "download/photo.jpg");
		ProccessPointInfo get = new ProccessPointInfo();
		assertEquals(0, api.readFileFromPath("/Disk1/photo.jpg", down.getPath(), 0, 0, get));
		assertEquals(100, get.getProcess());
		assertArrayEquals(data, Files.readAllBytes(down.toPath()));
		assertFalse(new File(down.getPath() + ".temp").exists());

		ProccessPointInfo cancelledUp = new ProccessPointInfo();
		cancelledUp.setIsCancel(true);
		api.writeFileFromPath(local.getPath(), "/Disk1/cancelled.jpg", 0, 0, cancelledUp);
		assertFalse(api.isFileExistAtPath("/Disk1/cancelled.jpg"));
		ProccessPointInfo cancelledDown = new ProccessPointInfo();
		cancelledDown.setIsCancel(true);
		File cancelled = new File(tmp.getRoot(), "download/cancelled.jpg");
		api.readFileFromPath("/Disk1/photo.jpg", cancelled.getPath(), 0, 0, cancelledDown);
		assertTrue(cancelledDown.getProcess() < 100);
		assertFalse(cancelled.exists());

		assertEquals(-1, api.writeFileFromPath(new File(tmp.getRoot(), "missing.jpg").getPath(), "/Disk1/missing.jpg", 0, 0, new ProccessPointInfo()));
		assertFalse(api.isFileExistAtPath("/Disk1/missing.jpg"));
		File missingDown = new File(tmp.getRoot(), "download/missing.jpg");
		assertNotEquals(0, api.readFileFromPath("/Disk1/missing.jpg", missingDown.getPath(), 0, 0, new ProccessPointInfo()));
		assertFalse(missingDown.exists());
	}

	@Test
	public void uploadReplacesAnOlderFileAndAnAbortedTemp() throws Exception {
		put("photo.jpg", new byte[] {1, 2, 3}, 1000L);
		new File(disk, "photo.jpg.temp").mkdirs();
		online();
		byte[] data = randomBytes(300000);
		File local = tmp.newFile("photo.jpg");
		Files.write(local.toPath(), data);
		assertEquals(0, api.writeFileFromPath(local.getPath(), "/Disk1/photo.jpg", 0, 0, new ProccessPointInfo()));
		assertArrayEquals(data, Files.readAllBytes(new File(disk, "photo.jpg").toPath()));
	}

	@Test
	public void diskSizeSerialAndHttpServingComeFromTheDisk() throws Exception {
		System.setProperty("wifidisk.sn", "PNY-SN-0042");
		online();
		assertEquals("PNY-SN-0042", api.getDeviceSN());
		UsbDiskInfo info = new UsbDiskInfo();
		assertEquals(0, api.getDiskInfo(info, 0));
		assertEquals(disk.getTotalSpace(), info.getDiskAllSize());
		assertEquals(info.getDiskAllSize(), info.getDiskAvailSize() + info.getDiskUsedSize());
		assertTrue(info.getDiskAvailSize() > 0);
		assertEquals(-1, api.getDiskInfo(new UsbDiskInfo(), 1));

		byte[] data = randomBytes(70000);
		put("My Music/a b.mp3", data, 1000L);
		String url = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + "/Disk1/My%20Music/a%20b.mp3";
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, connection.getResponseCode());
		assertEquals("audio/mpeg", connection.getContentType());
		assertArrayEquals(data, read(connection.getInputStream()));

		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("Range", "bytes=1000-1009");
		assertEquals(206, connection.getResponseCode());
		assertEquals("bytes 1000-1009/70000", connection.getHeaderField("Content-Range"));
		assertArrayEquals(Arrays.copyOfRange(data, 1000, 1010), read(connection.getInputStream()));

		connection = (HttpURLConnection) new URL(url.replace("a%20b", "none")).openConnection();
		assertEquals(404, connection.getResponseCode());
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
