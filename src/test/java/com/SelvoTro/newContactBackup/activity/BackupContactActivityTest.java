package com.SelvoTro.newContactBackup.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import pny.wd.activities.R;
import pny.wd.testsupport.ContactsProviderStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;

@RunWith(RobolectricTestRunner.class)
public class BackupContactActivityTest {
	private ContactsProviderStandIn phone;
	private File root;
	private HomePageSmartHDDActivity home;

	@Before
	public void online() throws Exception {
		// The contacts are added before the home page is built. The selected connection tip is
		// then taken as the sign that the disk is online.
		phone = ContactsProviderStandIn.install();
		phone.addContact("Ann", "5550101");
		phone.addContact("Bob", "5550102");
		root = freshDisk("Disk1");
		home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the home page's contacts item and opens the screen it starts. */
	private BackupContactActivity openFromHome() {
		// Only the grid children that are laid out are searched; the item whose label is the
		// contacts backup title is tapped, and openNext opens the screen it started.
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (text(grid.getChildAt(i), R.id.recycler_item_tv_showContent).equals(home.getString(R.string.ContactsBackupVC_title))) {
				grid.getChildAt(i).performClick();
			}
		}
		return openNext(BackupContactActivity.class);
	}

	private static void waitForCounts(BackupContactActivity screen, int backedUp, int pending) throws Exception {
		View view = screen.getWindow().getDecorView();
		// With backedUp 2, the expected label is the device model, " : ", the backed-up label and
		// "(2)". A null animation on the progress bar marks the end of loading, so both must hold
		// before the pending count is compared.
		String shown = Build.MODEL + " : " + screen.getString(R.string.ContactsBackupVC_backupedcount) + "(" + backedUp + ")";
		waitFor(() -> text(view, R.id.back_up_num_tv).equals(shown) && screen.findViewById(R.id.pb).getAnimation() == null);
		assertEquals(screen.getString(R.string.ContactsBackupVC_person_increase) + "(" + pending + ")", text(view, R.id.tv_contact_increase));
	}

	private BackupContactActivity backUpBoth() throws Exception {
		BackupContactActivity screen = openFromHome();
		// Before any backup, both seeded contacts are pending; afterwards both are counted as
		// backed up and none is pending.
		waitForCounts(screen, 0, 2);
		assertTrue(screen.findViewById(R.id.backup_btn).isEnabled());
		screen.findViewById(R.id.backup_btn).performClick();
		waitForCounts(screen, 2, 0);
		return screen;
	}

	@Test
	public void backupWritesVCardAndCsvToTheDisk() throws Exception {
		backUpBoth();
		// Files go under Disk1/Backup/ContactsBackup/<device model> below the disk root.
		File folder = new File(root, "Disk1/Backup/ContactsBackup/" + Build.MODEL);
		File csv = new File(folder, "valsadex_backup.csv");
		// The CSV is waited for separately, because the counts can update before it is written.
		waitFor(csv::exists);
		String vcf = new String(Files.readAllBytes(new File(folder, "valsadex_backup.vcf").toPath()), StandardCharsets.UTF_8);
		assertTrue(vcf, vcf.contains("FN:Ann\r\n") && vcf.contains("TEL;TYPE=CELL:5550101\r\n"));
		assertTrue(vcf, vcf.contains("FN:Bob\r\n") && vcf.contains("TEL;TYPE=CELL:5550102\r\n"));
		String table = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
		// The table has a header row and one row per contact in the order they were added, each
		// line ending in CRLF.
		assertEquals("Name,Phone 1\r\nAnn,5550101\r\nBob,5550102\r\n", table);
	}

	@Test
	public void contactAddedAfterTheBackupIsThePendingOne() throws Exception {
		BackupContactActivity screen = backUpBoth();
		// With nothing pending, the backup button is disabled and the empty view replaces the
		// list.
		assertFalse(screen.findViewById(R.id.backup_btn).isEnabled());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_empty).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.contact_recycler_view).getVisibility());

		phone.addContact("Cid", "5550103");
		// The screen is opened again so that it counts anew: the two earlier contacts stay backed
		// up and only Cid is pending and listed.
		BackupContactActivity again = openFromHome();
		waitForCounts(again, 2, 1);
		RecyclerView list = again.findViewById(R.id.contact_recycler_view);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Cid", text(list.getChildAt(0), R.id.nick_name));
		assertEquals("5550103", text(list.getChildAt(0), R.id.phone_num));
		assertTrue(again.findViewById(R.id.backup_btn).isEnabled());
		// The empty view is INVISIBLE here, not GONE.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void restoreAddsTheTickedContactOnly() throws Exception {
		BackupContactActivity screen = backUpBoth();
		// Bob is removed from the phone only, so the restore list, read from the backup, still
		// shows both contacts.
		phone.removeContact("Bob");
		screen.findViewById(R.id.iv_backup).performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		RestoreContactActivity restore = Robolectric.buildActivity(RestoreContactActivity.class, intent).setup().get();
		RecyclerView list = restore.findViewById(R.id.restore_recycler_view);
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Ann", text(list.getChildAt(0), R.id.nick_name));
		assertEquals("Bob", text(list.getChildAt(1), R.id.nick_name));

		// With no row ticked, the restore asks nothing and leaves the phone with Ann alone.
		restore.findViewById(R.id.restore_btn).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(Arrays.asList("Ann:5550101"), phone.contacts());

		// Ticking Bob's row and confirming the dialog restores him. The button is enabled again
		// once the restore is done, and Ann is not added twice.
		list.getChildAt(1).findViewById(R.id.item_layout).performClick();
		restore.findViewById(R.id.restore_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> restore.findViewById(R.id.restore_btn).isEnabled());
		assertEquals(Arrays.asList("Ann:5550101", "Bob:5550102"), phone.contacts());
	}

	/** The number a row shows when first bound to one contact, then recycled for another. */
	@SuppressWarnings({"rawtypes", "unchecked"})
	private static String numberOfRecycledRow(RecyclerView list, int first, int then) {
		// One holder is bound twice, so text left over from the first binding shows if the second
		// does not overwrite it. Bound to position 0 and then to position 2, Eve's row, the number
		// must be empty.
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
		adapter.bindViewHolder(row, first);
		adapter.bindViewHolder(row, then);
		return text(row.itemView, R.id.phone_num);
	}

	@Test
	public void aContactWithoutANumberShowsNone() throws Exception {
		// A null number makes three pending contacts, and Eve is still backed up and listed for
		// restore.
		phone.addContact("Eve", null);
		BackupContactActivity screen = openFromHome();
		waitForCounts(screen, 0, 3);
		assertEquals("", numberOfRecycledRow(screen.findViewById(R.id.contact_recycler_view), 0, 2));
		screen.findViewById(R.id.backup_btn).performClick();
		waitForCounts(screen, 3, 0);
		screen.findViewById(R.id.iv_backup).performClick();
		RestoreContactActivity restore = openNext(RestoreContactActivity.class);
		RecyclerView list = restore.findViewById(R.id.restore_recycler_view);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("", numberOfRecycledRow(list, 0, 2));
	}

	/** The backup, tapped after the disk went as given, reports its failure and the disk unreachable. */
	private void backupFailsAfter(Runnable diskGoes) throws Exception {
		// The counts are loaded before the disk goes, so the failure comes from the backup itself
		// and not from the first load.
		BackupContactActivity screen = openFromHome();
		waitForCounts(screen, 0, 2);
		diskGoes.run();
		screen.findViewById(R.id.backup_btn).performClick();
		View view = screen.getWindow().getDecorView();
		// A failed backup replaces the count label with the failure text and shows a save-failed
		// toast.
		waitFor(() -> text(view, R.id.back_up_num_tv).equals(screen.getString(R.string.ContactsBackupVC_downloadfailed)));
		assertEquals(screen.getString(R.string.ContactsRecoverVC_savefailed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupToAStoppedDiskFails() throws Exception {
		backupFailsAfter(() -> WiFiDiskDevice.getInstance().stop());
	}

	@Test
	public void backupToADiskWithNoFolderFails() throws Exception {
		// The disk still answers, but the Disk1 folder under its root is gone.
		backupFailsAfter(() -> WiFiDiskDevice.deleteTree(new File(root, "Disk1")));
	}

	@Test
	public void offlineDiskIsReportedInsteadOfSpinning() throws Exception {
		// The disk is stopped before the screen opens, so the first load fails. The progress
		// animation must be cleared and the backup button left disabled.
		WiFiDiskDevice.getInstance().stop();
		BackupContactActivity screen = openFromHome();
		View view = screen.getWindow().getDecorView();
		waitFor(() -> text(view, R.id.back_up_num_tv).equals(screen.getString(R.string.ContactsBackupVC_downloadfailed)));
		assertNull(screen.findViewById(R.id.pb).getAnimation());
		assertFalse(screen.findViewById(R.id.backup_btn).isEnabled());
	}
}
