/*
 * Tests the file explorer over a fresh disk and over Robolectric's mounted external storage, which
 * stands in for the phone. It runs with the RealSleepSystemClock shadow. The static helpers, which
 * the WebDAV test reuses, open the screen after initialising the storage device, wait for the
 * private mIsLoading flag after each tap, back press, click or long-press action, and read the
 * status line and the private mShownTask. Tests cover disk browsing and paging, two disks, phone
 * listing, upload and cancel, the copy, cut and paste rules, a cancelled copy handler and search.
 */
package com.SelvoTro.Explorer;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.UStorageDeviceCommandAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import pny.wd.activities.R;
import pny.wd.testsupport.RealSleepSystemClock;
import valsadex.BasicHandleRelated.transfer.bean.TransferFileInfo;
import valsadex.BasicHandleRelated.transfer.handlemode.filetransferhandle.LocalCopyTaskTransferHandle;
import valsadex.BasicHandleRelated.transfer.iface.ITransferTaskDelegate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class ExplorerShowFileListActivityTest {
	private File root;
	private File phone;
	private ExplorerShowFileListActivity explorer;

	@Before
	public void setUp() throws Exception {
		// Each test starts from a fresh disk with the phone storage mounted.
		root = freshDisk("Disk1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		phone = Environment.getExternalStorageDirectory();
		// Clears the write-rate property that the cancel test sets.
		System.clearProperty("wifidisk.writeRate");
	}

	static File put(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		// Content is seeded by the size, so two files of the same size hold the same bytes.
		new Random(size).nextBytes(bytes);
		Files.write(file.toPath(), bytes);
		return file;
	}

	private void open() throws Exception {
		// The storage device is initialised before the activity is built, so it sees the files the
		// test has just written.
		UStorageDeviceCommandAPI.getInstance().initStorageDevice(RuntimeEnvironment.getApplication());
		explorer = Robolectric.buildActivity(ExplorerShowFileListActivity.class).setup().get();
		waitLoaded(explorer);
	}

	static void waitLoaded(ExplorerShowFileListActivity explorer) throws Exception {
		Field loading = ExplorerShowFileListActivity.class.getDeclaredField("mIsLoading");
		loading.setAccessible(true);
		waitFor(() -> !loading.getBoolean(explorer));
	}

	/**
	 * Reads every adapter entry through getView with a null convertView.
	 */
	static List<String> names(ExplorerShowFileListActivity explorer) {
		ListView list = explorer.findViewById(R.id.explorer_filelist_listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString());
		}
		return names;
	}

	/** Taps the entry of this name (a folder opens) and waits for the listing. */
	static void tap(ExplorerShowFileListActivity explorer, String name) throws Exception {
		ListView list = explorer.findViewById(R.id.explorer_filelist_listview);
		int position = names(explorer).indexOf(name);
		list.performItemClick(null, position, position);
		// Runs the work the click posted before waiting for the listing.
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded(explorer);
	}

	static void back(ExplorerShowFileListActivity explorer) throws Exception {
		explorer.onBackPressed();
		waitLoaded(explorer);
	}

	static void click(ExplorerShowFileListActivity explorer, int id) throws Exception {
		explorer.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded(explorer);
	}

	/** Chooses an action of the menu of the phone entry (opened by a long press). */
	static void action(ExplorerShowFileListActivity explorer, String name, int actionId) throws Exception {
		ListView list = explorer.findViewById(R.id.explorer_filelist_listview);
		int position = names(explorer).indexOf(name);
		// Calls the long-click listener directly with a null view, then picks the menu item whose
		// text matches the action string.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(explorer.getString(actionId)));
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded(explorer);
	}

	static String status(ExplorerShowFileListActivity explorer) {
		return ((TextView) explorer.findViewById(R.id.explorer_task_status)).getText().toString();
	}

	static TransferFileInfo shownTask(ExplorerShowFileListActivity explorer) throws Exception {
		// Reads the private task field by reflection; the test uses its progress and result.
		Field task = ExplorerShowFileListActivity.class.getDeclaredField("mShownTask");
		task.setAccessible(true);
		return (TransferFileInfo) task.get(explorer);
	}

	@Test
	public void diskFoldersOpenGoBackAndPage() throws Exception {
		// The disk holds Docs with one file, 45 one-byte files f00 to f44, and two hidden files.
		File disk = new File(root, "Disk1");
		put(new File(disk, "Docs/n.txt"), 5);
		for (int i = 0; i < 45; i++) {
			put(new File(disk, String.format("f%02d.txt", i)), 1);
		}
		// Two hidden files take their places in the first page of 40 and are not shown.
		put(new File(disk, ".h1"), 1);
		put(new File(disk, ".h2"), 1);
		open();
		// The top level shows one card per disk.
		assertEquals(Arrays.asList("USBDISK"), names(explorer));
		tap(explorer, "USBDISK");
		ListView list = explorer.findViewById(R.id.explorer_filelist_listview);
		// 38 is the first page of 40 minus the two hidden files.
		assertEquals(38, list.getAdapter().getCount());
		assertEquals(Arrays.asList("Docs", "f00.txt"), names(explorer).subList(0, 2));
		tap(explorer, "Docs");
		assertEquals(Arrays.asList("n.txt"), names(explorer));
		back(explorer);
		assertEquals(38, list.getAdapter().getCount());
		// Selecting the last row, 37, loads further pages until at least 46 entries, Docs plus the
		// 45 files, are listed.
		list.setSelection(37);
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> list.getAdapter().getCount() >= 46);
		// The set size equals the count, so no entry appears twice across pages.
		assertEquals(new HashSet<String>(names(explorer)).size(), list.getAdapter().getCount());
		assertEquals("f44.txt", names(explorer).get(45));
		back(explorer);
		assertEquals(Arrays.asList("USBDISK"), names(explorer));
		// A back press at the disk cards finishes the screen.
		explorer.onBackPressed();
		assertTrue(explorer.isFinishing());
	}

	@Test
	public void twoDisksAreTwoCardsEachListingItsOwnDisk() throws Exception {
		// Two disks give two cards with the same label, so the second is picked by position.
		root = freshDisk("Disk1", "Disk2");
		put(new File(root, "Disk1/one.txt"), 1);
		put(new File(root, "Disk2/two.txt"), 1);
		open();
		assertEquals(Arrays.asList("USBDISK", "USBDISK"), names(explorer));
		ListView list = explorer.findViewById(R.id.explorer_filelist_listview);
		list.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		waitLoaded(explorer);
		assertEquals(Arrays.asList("two.txt"), names(explorer));
		back(explorer);
		tap(explorer, "USBDISK");
		assertEquals(Arrays.asList("one.txt"), names(explorer));
	}

	@Test
	public void phoneStoragesAndTheirFoldersAreListed() throws Exception {
		put(new File(phone, "DCIM/x.jpg"), 2);
		new File(phone, "Music").mkdirs();
		open();
		click(explorer, R.id.explorer_source_phone);
		// Each phone storage is listed under its full path.
		assertEquals(Arrays.asList(phone.getPath()), names(explorer));
		tap(explorer, phone.getPath());
		assertEquals(Arrays.asList("DCIM", "Music"), names(explorer));
		tap(explorer, "DCIM");
		assertEquals(Arrays.asList("x.jpg"), names(explorer));
		click(explorer, R.id.explorer_source_disk);
		assertEquals(Arrays.asList("USBDISK"), names(explorer));
	}

	@Test
	public void uploadPutsTheBytesIntoTheDiskFolderAndCancelLeavesNoFile() throws Exception {
		// The small file is 300000 bytes and the big one is 8 << 20, that is 8388608, bytes.
		new File(root, "Disk1/Up").mkdirs();
		File small = put(new File(phone, "Out/small.bin"), 300000);
		put(new File(phone, "Out/big.bin"), 8 << 20);
		open();
		tap(explorer, "USBDISK");
		tap(explorer, "Up");
		click(explorer, R.id.explorer_source_phone);
		tap(explorer, phone.getPath());
		tap(explorer, "Out");
		action(explorer, "small.bin", R.string.Explorer_Action_Upload);
		waitFor(() -> status(explorer).endsWith(": done"));
		assertArrayEquals(Files.readAllBytes(small.toPath()), Files.readAllBytes(new File(root, "Disk1/Up/small.bin").toPath()));
		assertEquals(100, shownTask(explorer).getProgerss());
		// An upload leaves the phone file in place.
		assertTrue(small.exists());

		// The write rate is set to 1 << 20, that is 1048576, for the big upload, which is
		// cancelled once its progress is above zero.
		System.setProperty("wifidisk.writeRate", String.valueOf(1 << 20));
		action(explorer, "big.bin", R.string.Explorer_Action_Upload);
		waitFor(() -> shownTask(explorer).getProgerss() > 0);
		click(explorer, R.id.explorer_task_cancel);
		waitFor(() -> status(explorer).endsWith(": cancelled"));
		// Sleeps 1500 ms before checking that no partial file is left on the disk.
		Thread.sleep(1500);
		assertFalse(new File(root, "Disk1/Up/big.bin").exists());
		// A cancelled upload ends with result 4, the same value the cancelled-copy test expects.
		assertEquals(4, shownTask(explorer).getResult());
	}

	@Test
	public void copyAndCutOnThePhoneButNotIntoItselfNorUploadWithNoDiskFolder() throws Exception {
		File f = put(new File(phone, "A/f.txt"), 3000);
		put(new File(phone, "A/S/g.txt"), 2000);
		File m = put(new File(phone, "A/m.txt"), 10);
		new File(phone, "A/C/E").mkdirs();
		new File(phone, "B/S").mkdirs();
		open();
		click(explorer, R.id.explorer_source_phone);
		tap(explorer, phone.getPath());
		tap(explorer, "A");
		// Before any disk folder has been opened, upload only shows this toast.
		action(explorer, "f.txt", R.string.Explorer_Action_Upload);
		assertEquals(explorer.getString(R.string.Explorer_Msg_NoDiskFolder), ShadowToast.getTextOfLatestToast());
		action(explorer, "f.txt", R.string.Explorer_Action_Copy);
		back(explorer);
		tap(explorer, "B");
		click(explorer, R.id.explorer_paste);
		waitFor(() -> status(explorer).endsWith(": done"));
		assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(phone, "B/f.txt").toPath()));

		// Copying a folder copies its contents, so the 2000-byte g.txt arrives in B/S.
		pasteFromAIntoB("S", R.string.Explorer_Action_Copy);
		waitFor(() -> names(explorer).contains("S") && status(explorer).endsWith(": done"));
		assertEquals(2000, new File(phone, "B/S/g.txt").length());

		// A cut moves the file, so the source m.txt is gone.
		pasteFromAIntoB("m.txt", R.string.Explorer_Action_Cut);
		waitFor(() -> status(explorer).endsWith(": done"));
		assertTrue(new File(phone, "B/m.txt").exists());
		assertFalse(m.exists());

		// A cut folder goes with its empty folder.
		pasteFromAIntoB("C", R.string.Explorer_Action_Cut);
		waitFor(() -> status(explorer).endsWith(": done"));
		assertTrue(new File(phone, "B/C/E").isDirectory());
		assertFalse(new File(phone, "A/C").exists());

		back(explorer);
		tap(explorer, "A");
		// Pasting S back into A, where it already is, fails; pasting S inside S itself also fails
		// and leaves S holding only g.txt.
		action(explorer, "S", R.string.Explorer_Action_Copy);
		click(explorer, R.id.explorer_paste);
		waitFor(() -> status(explorer).endsWith(": failed"));
		action(explorer, "S", R.string.Explorer_Action_Copy);
		tap(explorer, "S");
		click(explorer, R.id.explorer_paste);
		waitFor(() -> status(explorer).endsWith(": failed"));
		assertEquals(Arrays.asList("g.txt"), names(explorer));
	}

	/** Back from B, then name in A copied or cut and pasted into B. */
	private void pasteFromAIntoB(String name, int actionId) throws Exception {
		back(explorer);
		tap(explorer, "A");
		action(explorer, name, actionId);
		back(explorer);
		tap(explorer, "B");
		click(explorer, R.id.explorer_paste);
	}

	@Test
	public void aCancelledCopyEndsOnceAsCancelled() throws Exception {
		put(new File(phone, "A/f.txt"), 3000);
		List<Integer> results = new ArrayList<Integer>();
		LocalCopyTaskTransferHandle handle = new LocalCopyTaskTransferHandle();
		handle.initTransferTask(new TransferFileInfo(phone.getPath() + "/A", "f.txt", phone.getPath(), "f.txt",
				TransferFileInfo.TASK_TYPE_LOCAL_COPY), new ITransferTaskDelegate() {
			@Override
			public void finishCopyTaskCommandHandle(int result) {
				results.add(result);
			}

			@Override
			public void updateCopyTaskProgress(int progress) {
			}
		});
		// The task is cancelled before it starts, and the delegate must then report exactly one
		// result, 4.
		handle.cancelTask();
		handle.startCopyTaskCommand();
		assertEquals(Arrays.asList(4), results);
	}

	@Test
	public void phoneSearchListsTheMatchesUnderTheFolderAndAMatchActsAsItsEntry() throws Exception {
		put(new File(phone, "A/Sub/Trip/in.txt"), 1);
		put(new File(phone, "A/Sub/trip plan.txt"), 1);
		put(new File(phone, "B/trip.txt"), 1);
		open();
		EditText search = explorer.findViewById(R.id.explorer_search);
		// Search is hidden while the disk is the source.
		assertEquals(View.GONE, search.getVisibility());
		click(explorer, R.id.explorer_source_phone);
		tap(explorer, phone.getPath());
		tap(explorer, "A");
		// Matching ignores case: "TRIP" finds the Trip folder and "trip plan.txt" at any depth
		// under A.
		search.setText("TRIP");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitLoaded(explorer);
		// The order is not fixed for the first results, so they are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList("Trip", "trip plan.txt")), new HashSet<String>(names(explorer)));
		tap(explorer, "Trip");
		assertEquals(Arrays.asList("in.txt"), names(explorer));
		back(explorer);
		// Back from the opened match returns to the results, now in this order.
		assertEquals(Arrays.asList("Trip", "trip plan.txt"), names(explorer));

		back(explorer);
		search.setText("plan");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitLoaded(explorer);
		// Tapping a file match opens its dialog titled with its name and leaves the results
		// listed.
		tap(explorer, "trip plan.txt");
		assertEquals("trip plan.txt", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(Arrays.asList("Trip", "trip plan.txt"), names(explorer));
	}
}
