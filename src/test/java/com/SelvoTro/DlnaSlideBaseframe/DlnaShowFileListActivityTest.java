/*
 * Tests the media category list screen over a fresh disk whose files are written with chosen sizes
 * and modification times. Helpers open the screen from an intent or a file type and then wait for
 * its private mIsLoading flag to clear. They also read a text view from each entry of whichever of
 * the list or grid is visible, and pick a sort from the toolbar dialog, which reloads the list.
 * Tests cover the home grid opening each category, view and sort switches, paging, playback by
 * loopback URL, the media table written before a picture or song opens, offline cells and
 * thumbnails.
 */
package com.SelvoTro.DlnaSlideBaseframe;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.httpserver.HttpserverInstanse;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.dbmanage.dbhdobject.MediaDataOpt;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.showsPicture;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.writePicture;

@RunWith(RobolectricTestRunner.class)
public class DlnaShowFileListActivityTest {
	/**
	 * Disk1 folder inside the fresh root; diskWith sets it and put writes into it.
	 */
	private File disk;

	/** A disk online with these files (name, size) under Disk1, each a minute newer than the one before. */
	private void diskWith(Object... files) throws Exception {
		// The arguments alternate between a String name and an Integer size; an odd count fails on
		// files[i + 1]. Since i steps by two, file k gets the base time plus 2k times 60000, so
		// the files are 120000 ms apart, e.g. the third is 240000 ms newer than the first. The
		// storage device is initialised only after every file exists.
		disk = new File(freshDisk("Disk1"), "Disk1");
		for (int i = 0; i < files.length; i += 2) {
			put((String) files[i], (Integer) files[i + 1], 1500000000000L + i * 60000L);
		}
		UStorageDeviceCommandAPI.getInstance().initStorageDevice(RuntimeEnvironment.getApplication());
	}

	private void put(String name, int size, long modified) throws Exception {
		File file = new File(disk, name);
		// Parent folders are created so names such as Pics/b.PNG work; content is zero bytes of
		// the given size.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[size]);
		file.setLastModified(modified);
	}

	private static DlnaShowFileListActivity open(Intent intent) throws Exception {
		// setup takes the activity through create, start and resume before the loading wait.
		DlnaShowFileListActivity activity = Robolectric.buildActivity(DlnaShowFileListActivity.class, intent).setup().get();
		waitLoaded(activity);
		return activity;
	}

	private static DlnaShowFileListActivity open(int fileType) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), DlnaShowFileListActivity.class)
				.putExtra(DlnaShowFileListActivity.EXTRA_FILE_TYPE, fileType));
	}

	private static void waitLoaded(DlnaShowFileListActivity activity) throws Exception {
		Field loading = DlnaShowFileListActivity.class.getDeclaredField("mIsLoading");
		loading.setAccessible(true);
		// Reads the private flag by reflection until loading has finished.
		waitFor(() -> !loading.getBoolean(activity));
	}

	private static AbsListView shown(DlnaShowFileListActivity activity) {
		AbsListView list = activity.findViewById(R.id.dlna_filelist_listview);
		// Only the list's visibility is checked; when it is not visible the grid is taken to be
		// the shown view.
		return list.getVisibility() == View.VISIBLE ? list : (AbsListView) activity.findViewById(R.id.dlna_filelist_gridview);
	}

	/** The texts of a view id in every entry of the shown list or grid. */
	private static List<String> texts(DlnaShowFileListActivity activity, int id) {
		AbsListView list = shown(activity);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Uses getView with a null convertView so entries off screen are read too.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	private static void chooseSort(DlnaShowFileListActivity activity, int nameId) throws Exception {
		activity.findViewById(ExplorerFileListToolBarView.COMMAND_SORT_ID).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
		// The dialog item is found by its displayed string; the looper is idled after the click
		// and the reload is awaited.
		shadowOf(dialog).clickOnItem(items.indexOf(activity.getString(nameId)));
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded(activity);
	}

	@Test
	public void homeItemsListTheirCategoryWithNamesAndSizes() throws Exception {
		// e.txt belongs to no category. The sizes show how they format: 2048 becomes 2.00KB, 1536
		// becomes 1.50KB and 5 stays 5B. The upper-case extension PNG still counts as a picture.
		diskWith("a.jpg", 3, "Pics/b.PNG", 2048, "c.mp3", 1536, "d.mp4", 5, "e.txt", 7);
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		// Waits until at least three cells exist and cell 1 is enabled.
		waitFor(() -> grid.getChildCount() > 2 && grid.getChildAt(1).isEnabled());
		// Expected names and sizes for grid cells 0 to 2 in turn; b.PNG comes before a.jpg because
		// it was written later and the default order is newest first.
		String[][][] expected = {
				{{"d.mp4"}, {"5B"}},
				{{"b.PNG", "a.jpg"}, {"2.00KB", "3B"}},
				{{"c.mp3"}, {"1.50KB"}}};
		for (int item = 0; item < 3; item++) {
			grid.getChildAt(item).performClick();
			// The intent each cell starts is opened directly as the list screen.
			DlnaShowFileListActivity list = open(shadowOf(home).getNextStartedActivity());
			assertEquals(Arrays.asList(expected[item][0]), texts(list, R.id.item_name));
			assertEquals(Arrays.asList(expected[item][1]), texts(list, R.id.item_size));
		}
	}

	@Test
	public void viewSwitchAndSortChoicesChangeTheViewAndTheOrder() throws Exception {
		diskWith("b.mp3", 1, "a.wav", 1, "c.flac", 1);
		DlnaShowFileListActivity activity = open(DlnaShowFileListActivity.FILE_TYPE_MUSIC);
		// Newest first: c.flac was written last and b.mp3 first.
		assertEquals(Arrays.asList("c.flac", "a.wav", "b.mp3"), texts(activity, R.id.item_name));
		AbsListView rows = shown(activity);
		((FileNode) rows.getAdapter().getItem(0)).setFileSize("");
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(View.GONE, row.findViewById(R.id.item_size).getVisibility());
		assertEquals(View.VISIBLE, rows.getAdapter().getView(1, row, rows).findViewById(R.id.item_size).getVisibility());

		// The path text opens a popup that offers the grid view.
		activity.findViewById(ExplorerFileListToolBarView.PATH_TEXT_ID).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		pop.findViewById(R.id.dlna_pop_show_grid).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.dlna_filelist_listview).getVisibility());
		assertEquals(Arrays.asList("c.flac", "a.wav", "b.mp3"), texts(activity, R.id.explore_filelist_grid_name));

		// Name ascending gives a, b, c; type ascending orders by extension, flac, mp3, wav; time
		// ascending puts the oldest first, b.mp3.
		chooseSort(activity, R.string.DLNA_Sort_NameAscending);
		assertEquals(Arrays.asList("a.wav", "b.mp3", "c.flac"), texts(activity, R.id.explore_filelist_grid_name));
		chooseSort(activity, R.string.DLNA_Sort_TypeAscending);
		assertEquals(Arrays.asList("c.flac", "b.mp3", "a.wav"), texts(activity, R.id.explore_filelist_grid_name));
		chooseSort(activity, R.string.DLNA_Sort_TimeAscending);
		assertEquals(Arrays.asList("b.mp3", "a.wav", "c.flac"), texts(activity, R.id.explore_filelist_grid_name));
	}

	@Test
	public void tappingAVideoPlaysItsLoopbackUrl() throws Exception {
		// Both the folder and the file name hold a space, which the URL must encode as %20.
		diskWith("My Films/d e.mp4", 4321);
		DlnaShowFileListActivity activity = open(DlnaShowFileListActivity.FILE_TYPE_VIDEO);
		AbsListView list = shown(activity);
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		String url = "http://127.0.0.1:" + HttpserverInstanse.getInstance().getPort() + "/Disk1/My%20Films/d%20e.mp4";
		assertEquals(url, intent.getDataString());
		// The local HTTP server must serve the full 4321 bytes at that URL.
		try (InputStream in = new URL(url).openStream()) {
			assertEquals(4321, in.readAllBytes().length);
		}
	}

	@Test
	public void tappingAPictureOrASongWritesItsTableAndOpensAtItsIndex() throws Exception {
		diskWith("p1.jpg", 1, "p2.jpg", 1, "p3.jpg", 1, "s1.mp3", 1, "s2.mp3", 1);
		// Each case holds the file type, the media table name, the screen to open and the expected
		// table order, newest first.
		String[][] cases = {{"3", "mediaphoto", "com.SelvoTro.photoPreview.PicPreviewActivity", "p3.jpg,p2.jpg,p1.jpg"},
				{"1", "mediamusic", "com.SelvoTro.newmusicplayer.IMusicPlayerActivity", "s2.mp3,s1.mp3"}};
		for (String[] c : cases) {
			DlnaShowFileListActivity activity = open(Integer.parseInt(c[0]));
			// Tapping position 1 writes the whole category into its table and opens the viewer at
			// index 1.
			shown(activity).performItemClick(null, 1, 1);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(c[2], intent.getComponent().getClassName());
			assertEquals(1, intent.getIntExtra("currentindex", -1));
			List<FileNode> table = new MediaDataOpt(c[1]).queryMediaFileNode();
			List<String> names = new ArrayList<String>();
			for (FileNode node : table) {
				names.add(node.getFileName());
			}
			assertEquals(Arrays.asList(c[3].split(",")), names);
			// The device path of each table entry is its name under /Disk1/.
			assertEquals("/Disk1/" + names.get(1), table.get(1).getFileDevPath());
		}
	}

	@Test
	public void offlineItemsStayDisabledAndAnEmptyCategoryListsNothing() throws Exception {
		// A disk with no named folders and a stopped device, so the home screen sees it offline.
		freshDisk();
		WiFiDiskDevice.getInstance().stop();
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Drains every started activity before checking the grid.
		while (shadowOf(home).getNextStartedActivity() != null) {
			// the home screen's own offer to join the disk's WiFi
		}
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(grid.getChildAt(i).isEnabled());
		}

		diskWith("a.jpg", 1);
		// With only a picture on disk, the music list has no entries.
		assertEquals(0, shown(open(DlnaShowFileListActivity.FILE_TYPE_MUSIC)).getAdapter().getCount());
	}

	@Test
	public void pagesFollowEachOtherAndANewSortStartsAgain() throws Exception {
		// 45 songs of 1 byte each, s00.mp3 to s44.mp3, each newer than the one before.
		Object[] files = new Object[90];
		for (int i = 0; i < 45; i++) {
			files[2 * i] = String.format("s%02d.mp3", i);
			files[2 * i + 1] = 1;
		}
		diskWith(files);
		DlnaShowFileListActivity activity = open(DlnaShowFileListActivity.FILE_TYPE_MUSIC);
		AbsListView list = shown(activity);
		// The first page holds 40 entries.
		assertEquals(40, list.getAdapter().getCount());
		// Selecting row 39, the last of the page, loads the next page and brings the count to 45.
		list.setSelection(39);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> list.getAdapter().getCount() == 45);
		List<String> names = texts(activity, R.id.item_name);
		for (int i = 0; i < 45; i++) {
			// Newest first, so position i holds song 44 - i, e.g. s44.mp3 at 0 and s00.mp3 at 44.
			assertEquals(String.format("s%02d.mp3", 44 - i), names.get(i));
		}
		chooseSort(activity, R.string.DLNA_Sort_NameAscending);
		// A new sort starts again from a single page of 40.
		assertEquals(40, list.getAdapter().getCount());
		assertEquals("s00.mp3", texts(activity, R.id.item_name).get(0));
	}

	/** Whether each of the two entries shown in the list or grid shows its picture in view id. */
	private static boolean bothShowPictures(AbsListView list, int id) {
		// Requires exactly two laid-out children, so it stays false until both rows exist.
		return list.getChildCount() == 2 && showsPicture(list.getChildAt(0).findViewById(id)) && showsPicture(list.getChildAt(1).findViewById(id));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoListAndGridShowThePicturesThemselves() throws Exception {
		// No listed files, so only the disk folder is created before the two 40 by 30 pictures are
		// written.
		diskWith();
		writePicture(new File(disk, "a.jpg"), 40, 30);
		writePicture(new File(disk, "b.png"), 40, 30);
		DlnaShowFileListActivity activity = open(DlnaShowFileListActivity.FILE_TYPE_PICTURE);
		waitFor(() -> bothShowPictures(activity.findViewById(R.id.dlna_filelist_listview), R.id.item_thumb));

		activity.findViewById(ExplorerFileListToolBarView.PATH_TEXT_ID).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dlna_pop_show_grid).performClick();
		waitFor(() -> bothShowPictures(activity.findViewById(R.id.dlna_filelist_gridview), R.id.explore_filelist_grid_thumb));
	}
}
