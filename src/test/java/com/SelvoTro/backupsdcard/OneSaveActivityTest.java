/*
 * Tests the SD card backup screen reached from the grid of a D1 home page. openFromHome sets the
 * model property, waits until the fourth grid cell carries the OneSave label, clicks it and
 * returns the started OneSaveActivity through openNext. One test backs up a card with a nested
 * folder and a file into one new folder under Disk1/SD Backup and compares the bytes. The other,
 * with no hard disk, expects the no-hard-disk status, a disabled button and an unchanged file
 * tree.
 */
package com.SelvoTro.backupsdcard;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import pny.wd.activities.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;

@RunWith(RobolectricTestRunner.class)
public class OneSaveActivityTest {

	@After
	public void tearDown() {
		// The D1 model set by openFromHome is cleared after every test.
		System.clearProperty("wifidisk.model");
	}

	private static String text(TextView view) {
		return view.getText().toString();
	}

	/** A D1 disk goes online on the home page; its SD card backup cell opens the screen. */
	private OneSaveActivity openFromHome() throws Exception {
		System.setProperty("wifidisk.model", "D1");
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		String cell = home.getString(R.string.OneSaveActivity_OneSave);
		// The child count is checked first so that getChildAt(3) exists when its label is read.
		waitFor(() -> grid.getChildCount() > 3 && text(grid.getChildAt(3).findViewById(R.id.recycler_item_tv_showContent)).equals(cell));
		grid.getChildAt(3).performClick();
		return openNext(OneSaveActivity.class);
	}

	private static List<String> tree(File root) throws Exception {
		// try-with-resources closes the walk's directory handles; the root itself is included.
		try (Stream<Path> walk = Files.walk(root.toPath())) {
			// Sorting makes the list independent of walk order; only paths are compared, not file
			// contents.
			return walk.map(Path::toString).sorted().collect(Collectors.toList());
		}
	}

	@Test
	public void backUpCopiesTheCardIntoANewFolderOfTheHardDisk() throws Exception {
		// Disk1 is the hard disk and sdcard1 the card.
		File root = freshDisk("Disk1", "sdcard1");
		new File(root, "sdcard1/DCIM").mkdirs();
		byte[] photo = {1, 2, 3, 4};
		byte[] notes = "notes".getBytes("UTF-8");
		Files.write(new File(root, "sdcard1/DCIM/a.jpg").toPath(), photo);
		Files.write(new File(root, "sdcard1/notes.txt").toPath(), notes);
		OneSaveActivity screen = openFromHome();
		waitFor(() -> screen.findViewById(R.id.btn_oneSave_backup).isEnabled());
		// The card label is formatted with the card's folder name, "sdcard1".
		assertEquals(String.format(screen.getString(R.string.OneSaveActivity_Label_SDCard), "sdcard1"), text(screen.findViewById(R.id.tv_oneSave_sdcard)));

		screen.findViewById(R.id.btn_oneSave_backup).performClick();
		// Two is the count of copied files, a.jpg and notes.txt; the DCIM folder is not counted.
		String done = String.format(screen.getString(R.string.OneSaveActivity_Msg_Done), 2);
		waitFor(() -> text(screen.findViewById(R.id.tv_oneSave_status)).equals(done));
		// The backup folder's name is not known in advance, so the test lists the folder and
		// requires exactly one entry.
		File[] backups = new File(root, "Disk1/SD Backup").listFiles();
		assertEquals(1, backups.length);
		assertArrayEquals(photo, Files.readAllBytes(new File(backups[0], "DCIM/a.jpg").toPath()));
		assertArrayEquals(notes, Files.readAllBytes(new File(backups[0], "notes.txt").toPath()));
	}

	@Test
	public void noHardDiskMeansNowhereToCopyTo() throws Exception {
		File root = freshDisk("sdcard1");
		Files.write(new File(root, "sdcard1/notes.txt").toPath(), "notes".getBytes("UTF-8"));
		// Snapshot of every path before the screen opens, to prove afterwards that nothing was
		// created or removed.
		List<String> before = tree(root);
		OneSaveActivity screen = openFromHome();
		String nowhere = screen.getString(R.string.OneSaveActivity_Msg_NoHardDisk);
		waitFor(() -> text(screen.findViewById(R.id.tv_oneSave_status)).equals(nowhere));
		assertFalse(screen.findViewById(R.id.btn_oneSave_backup).isEnabled());
		assertEquals(before, tree(root));
	}
}
