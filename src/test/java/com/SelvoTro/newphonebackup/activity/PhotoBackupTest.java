/*
 * Drives the phone photo backup end to end: each test brings a fresh disk online behind the home
 * screen, writes pictures into the phone's camera folder and media library, then taps through the
 * scan, pending and album screens. Results are checked on the disk's backup folder for this phone
 * model, in toasts, and in DataSourceManager's backed-up and not-backed-up lists. The helpers
 * build on one another: putPictures must run before scan, and scan before NotBackupPhoneActivity
 * is opened, because each screen is taken from the intent the screen before it started. backUp
 * chains scan, the start button and the wait for the upload to end.
 */
package com.SelvoTro.newphonebackup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.newphonebackup.datasourcehandler.GetAllDataSourceHandler;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;
import com.wd.jnibean.taskreceive.TaskReceive;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import pny.wd.activities.R;
import pny.wd.testsupport.MediaStoreStandIn;
import valsadex.LibRelated.communicatemodule.DeviceCommunicateJniLibInstance;
import valsadex.LibRelated.communicatemodule.IRecallHandle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.showsPicture;
import static pny.wd.testsupport.DeviceTestSupport.writePicture;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;

@RunWith(RobolectricTestRunner.class)
public class PhotoBackupTest {
	private File root;
	private File phoneFolder;
	private HomePageSmartHDDActivity home;

	@Before
	public void online() throws Exception {
		// Installed before the home screen is built, so the inserts in putPictures and the query
		// in the release test both go through it.
		MediaStoreStandIn.install();
		root = freshDisk("Disk1");
		// Backed-up albums land under Backup/Phone Backup/<phone model> on Disk1; the tests count
		// and compare files there.
		phoneFolder = new File(root, "Disk1/Backup/Phone Backup/" + Build.MODEL);
		home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		// The tip is selected once the home screen shows the disk as connected; the tests tap
		// nothing until then.
		waitFor(() -> home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private byte[][] putPictures(int count) throws Exception {
		// The default prefix gives p0.jpg, p1.jpg and so on, the names the tests later look up on
		// the disk or delete.
		return putPictures("p", count);
	}

	/** Puts pictures <name>0.jpg ... into the phone's camera folder and its media library. */
	private byte[][] putPictures(String name, int count) throws Exception {
		File camera = new File(GetAllDataSourceHandler.CAMERA_PATH);
		camera.mkdirs();
		// The folder's path is fixed when the class loads, so it still holds the test before's pictures.
		for (File old : camera.listFiles()) {
			old.delete();
		}
		byte[][] pictures = new byte[count][];
		// Each picture is 40 + i pixels wide and 30 high, so the files differ; for example p2.jpg
		// is 42×30.
		for (int i = 0; i < count; i++) {
			File file = new File(camera, name + i + ".jpg");
			writePicture(file, 40 + i, 30);
			// The bytes are read back after writing, so the tests can compare the uploaded copies
			// byte for byte.
			pictures[i] = Files.readAllBytes(file.toPath());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
			values.put(MediaStore.Images.Media.DATA, file.getPath());
			// Each file gets a media library row with its name and path; the release test expects
			// that row to be gone afterwards.
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return pictures;
	}

	/** Taps the home page's photo backup item and waits until its scan opens the next screen. */
	private InitPhoneBackupActivity scan() throws Exception {
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		// The item is matched by its label text, not by its place in the grid. Only children
		// already laid out are checked, and every match is clicked.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			if (((TextView) item.findViewById(R.id.recycler_item_tv_showContent)).getText().toString().equals(home.getString(R.string.Main_Label_Photo_backup))) {
				item.performClick();
			}
		}
		InitPhoneBackupActivity scan = openNext(InitPhoneBackupActivity.class);
		// The scan screen starts the next screen only when it is done, so a started intent marks
		// the end of the scan; peek leaves the intent for openNext to take.
		waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
		return scan;
	}

	/** The album list after the backup of the pictures on the phone has ended. */
	private TransferPhoneActivity backUp() throws Exception {
		scan();
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		pending.findViewById(R.id.not_backup_start).performClick();
		TransferPhoneActivity albums = openNext(TransferPhoneActivity.class);
		// Waiting for the upload manager to go idle makes the disk folder, the toasts and the
		// lists final before anything is asserted.
		waitFor(() -> !BackupTransferManager.getInstance().isUploading());
		return albums;
	}

	private static View row(GridView grid, int position) {
		// A GridView has children only for rows it has laid out; for any later position, a view is
		// built from the adapter with no view to reuse.
		return grid.getChildCount() > position ? grid.getChildAt(position) : grid.getAdapter().getView(position, null, grid);
	}

	private static void clickOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void scanFindsThePicturesAndMakesTheAlbumFolder() throws Exception {
		putPictures(3);
		InitPhoneBackupActivity scan = scan();
		// The scanning label reads "(<scanning text>3)" for three pictures found.
		assertEquals("(" + scan.getString(R.string.PhotoBackup_Init_Backup_Scanning) + "3)", text(scan, R.id.init_scanning_pce));
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		assertTrue(text(pending, R.id.not_backup_count).startsWith(pending.getString(R.string.PhotoBackup_NotYetBackup_Count) + "(3)"));
		// The scan makes the default camera album folder on the disk before any upload.
		assertTrue(new File(phoneFolder, InitPhoneBackupActivity.DEFAULTCAMERA).isDirectory());
	}

	@Test
	public void backupUploadsTheSameBytesAndAScanFindsNoneLeft() throws Exception {
		byte[][] pictures = putPictures(3);
		TransferPhoneActivity albums = backUp();
		for (int i = 0; i < 3; i++) {
			assertArrayEquals(pictures[i], Files.readAllBytes(new File(phoneFolder, InitPhoneBackupActivity.DEFAULTCAMERA + "/p" + i + ".jpg").toPath()));
		}
		// The summary toast joins the complete count and the error count with a full-width comma:
		// 3 uploaded, 0 failed.
		assertEquals(albums.getString(R.string.Transfer_Label_Transfer_Complete) + "3，" + albums.getString(R.string.Transfer_Label_Transfer_Error) + "0",
				ShadowToast.getTextOfLatestToast());
		assertEquals(albums.getString(R.string.PhotoBackup_Can_DeletePhoto_Count) + "(3)", text(albums, R.id.transfer_delete_pic_able));

		// A second scan after a full backup finds nothing pending, and the pending screen then
		// goes straight on to the album list.
		scan();
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		assertEquals(0, DataSourceManager.getInstance().getNoBackupData().size());
		assertEquals(TransferPhoneActivity.class.getName(), shadowOf(pending).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void failedUploadIsCountedAndStaysPending() throws Exception {
		putPictures(2);
		scan();
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		// The file is removed after the scan has listed it, so its upload fails. The result is 1
		// complete and 1 error, p1.jpg stays pending, and only one picture is marked backed up.
		new File(GetAllDataSourceHandler.CAMERA_PATH, "p1.jpg").delete();
		pending.findViewById(R.id.not_backup_start).performClick();
		openNext(TransferPhoneActivity.class);
		waitFor(() -> !BackupTransferManager.getInstance().isUploading());
		assertEquals(pending.getString(R.string.Transfer_Label_Transfer_Complete) + "1，" + pending.getString(R.string.Transfer_Label_Transfer_Error) + "1",
				ShadowToast.getTextOfLatestToast());
		assertEquals("p1.jpg", DataSourceManager.getInstance().getNoBackupData().get(0).getFileName());
		assertEquals(1, DataSourceManager.getInstance().getHasBackupData().size());
	}

	@Test
	public void releaseDeletesTheBackedUpPicturesFromThePhoneThenHasNothingToFree() throws Exception {
		// The names hold spaces, such as "Beach day 0.jpg", so the release runs on paths with
		// spaces.
		putPictures("Beach day ", 3);
		TransferPhoneActivity albums = backUp();
		albums.findViewById(R.id.start_transfer_delete_memory).performClick();
		clickOk();
		// The count of deletable pictures drops to (0) once the release is done. After that, the
		// size reads 0.0B, the camera folder and the media library are empty, and the three copies
		// on the disk remain.
		waitFor(() -> text(albums, R.id.transfer_delete_pic_able).endsWith("(0)"));
		assertEquals("0.0B", text(albums, R.id.delete_memory_size));
		assertEquals(0, new File(GetAllDataSourceHandler.CAMERA_PATH).list().length);
		try (Cursor cursor = albums.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
			assertEquals(0, cursor.getCount());
		}
		assertEquals(3, new File(phoneFolder, InitPhoneBackupActivity.DEFAULTCAMERA).list().length);

		// With nothing left to free, a second tap only toasts.
		albums.findViewById(R.id.start_transfer_delete_memory).performClick();
		assertEquals(albums.getString(R.string.PhotoBackup_Not_Can_ReleaseSize), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void releaseWithNothingBackedUpSaysSo() throws Exception {
		putPictures(1);
		scan();
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		// The album list is opened without uploading, so nothing is backed up; the release toasts,
		// shows no dialog and leaves p0.jpg in place.
		pending.findViewById(R.id.not_backup_albums).performClick();
		TransferPhoneActivity albums = openNext(TransferPhoneActivity.class);
		albums.findViewById(R.id.start_transfer_delete_memory).performClick();
		assertEquals(albums.getString(R.string.PhotoBackup_Not_Can_ReleaseSize), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(new File(GetAllDataSourceHandler.CAMERA_PATH, "p0.jpg").exists());
	}

	@Test
	public void renameAndDeleteChangeTheAlbumList() throws Exception {
		// An album folder already on the disk, with one file in it, makes the grid show two
		// albums, with Trip at index 1.
		new File(phoneFolder, "Trip").mkdirs();
		Files.write(new File(phoneFolder, "Trip/t.jpg").toPath(), new byte[] { 1 });
		putPictures(1);
		scan();
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		pending.findViewById(R.id.not_backup_albums).performClick();
		TransferPhoneActivity albums = openNext(TransferPhoneActivity.class);
		GridView grid = albums.findViewById(R.id.pic_camera_gridview);
		assertEquals(2, grid.getCount());
		assertEquals("Trip", ((TextView) row(grid, 1).findViewById(R.id.pic_camera_list_name)).getText().toString());

		// Row 1 is long-clicked before its edit control is tapped, the way a user reaches it.
		grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 1), 1, 1);
		row(grid, 1).findViewById(R.id.camera_list_edit).performClick();
		((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_camera_list_edit)).setText("Holiday");
		clickOk();
		// The rename is waited for, then checked on the disk: the folder has moved with its file.
		waitFor(() -> ((TextView) row(grid, 1).findViewById(R.id.pic_camera_list_name)).getText().toString().equals("Holiday"));
		assertTrue(new File(phoneFolder, "Holiday/t.jpg").exists());
		assertFalse(new File(phoneFolder, "Trip").exists());

		grid.getOnItemLongClickListener().onItemLongClick(grid, row(grid, 1), 1, 1);
		row(grid, 1).findViewById(R.id.delete_cameralist).performClick();
		clickOk();
		// Deleting the album removes its folder, and only the camera album is left, at index 0.
		waitFor(() -> grid.getCount() == 1);
		assertEquals(InitPhoneBackupActivity.DEFAULTCAMERA, ((TextView) row(grid, 0).findViewById(R.id.pic_camera_list_name)).getText().toString());
		assertFalse(new File(phoneFolder, "Holiday").exists());
	}

	@Test
	public void cancellingARunningBackupStopsIt() throws Exception {
		putPictures(3);
		// A locale that writes a decimal comma: the scan's and the album's progress still count.
		Locale.setDefault(Locale.GERMANY);
		scan();
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		// The disk answers nothing until the cancel is given.
		CountDownLatch busy = new CountDownLatch(1);
		// The success callback blocks on the latch, so this command's answer is held back; an
		// interrupt is rethrown unchecked.
		DeviceCommunicateJniLibInstance.getInstance().sendTaskSendcommand(new IRecallHandle() {
			public void recallHandleSuccess(TaskSend taskSend, TaskReceive taskReceive) {
				try {
					busy.await();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}

			public void recallHandleError(TaskSend taskSend, TaskReceive taskReceive) {
			}

			public void recallHandleException(TaskSend taskSend, TaskReceive taskReceive) {
			}

			public void recallHandleProcess(TaskSend taskSend, TaskReceive taskReceive) {
			}
		}, 2232, null);
		pending.findViewById(R.id.not_backup_start).performClick();
		TransferPhoneActivity albums = openNext(TransferPhoneActivity.class);
		// Row 0 is the album being uploaded; its cancel control shows only while the upload runs.
		View uploading = row(albums.findViewById(R.id.pic_camera_gridview), 0);
		assertEquals(View.VISIBLE, uploading.findViewById(R.id.upload_cancel).getVisibility());
		uploading.findViewById(R.id.upload_cancel).performClick();
		clickOk();
		// The latch is released only after the cancel is confirmed, so the cancel lands while the
		// upload is stalled.
		busy.countDown();
		waitFor(() -> !BackupTransferManager.getInstance().isUploading());
		// One picture reaches the disk; the other two stay pending.
		assertEquals(1, new File(phoneFolder, InitPhoneBackupActivity.DEFAULTCAMERA).list().length);
		assertEquals(2, DataSourceManager.getInstance().getNoBackupData().size());
	}

	/** Whether each picture of the group holds a decoded picture, not the placeholder. */
	private static boolean allShowPictures(ViewGroup group, int count) {
		for (int i = 0; i < count; i++) {
			// Fewer children than count also gives false, so waitFor keeps polling until the grid
			// has laid out every picture.
			if (group.getChildCount() <= i || !showsPicture((ImageView) group.getChildAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theScanTheGroupsAndTheAlbumsShowThePictures() throws Exception {
		putPictures(3);
		InitPhoneBackupActivity scan = scan();
		waitFor(() -> allShowPictures(scan.findViewById(R.id.init_backup_grid), 3));
		NotBackupPhoneActivity pending = openNext(NotBackupPhoneActivity.class);
		// The first page of the group pager; the parent of its first photo holds that group's
		// pictures.
		ViewGroup group = (ViewGroup) ((ViewGroup) pending.findViewById(R.id.not_backup_group_pager)).getChildAt(0);
		waitFor(() -> allShowPictures((ViewGroup) group.findViewById(R.id.show_photo_one).getParent(), 3));
		// Tapping the group opens the full camera list, which is also expected to show all three
		// pictures.
		group.performClick();
		waitFor(() -> shadowOf(pending).peekNextStartedActivity() != null);
		BackupPhoneCameraListActivity all = openNext(BackupPhoneCameraListActivity.class);
		waitFor(() -> allShowPictures(all.findViewById(R.id.camera_list_grid), 3));

		// The pending screen is still usable after the camera list, so the backup is started from
		// it; the first album's thumbnail must show once the upload ends.
		pending.findViewById(R.id.not_backup_start).performClick();
		GridView albums = openNext(TransferPhoneActivity.class).findViewById(R.id.pic_camera_gridview);
		waitFor(() -> !BackupTransferManager.getInstance().isUploading() && showsPicture(albums.getChildAt(0).findViewById(R.id.camera_item_image)));
	}
}
