/*
 * Drives the disk firmware upgrade that the home page offers, under Robolectric. Each test sets
 * the WiFiDiskDevice singleton's firmware version. It may publish a newer firmware and a per-model
 * JSON on a local UpdateServer, whose URL goes into the "update.server.url" system property. It
 * then builds HomePageSmartHDDActivity and waits for an UpdataDialog. Assertions check the
 * dialog's message, the firmware file placed under the disk's ".vst/upgrade" folder, and the
 * version the device reports after a confirm or cancel. setUp and tearDown pair up so the server
 * and both system properties do not carry over into the next test.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.app.AlertDialog;
import android.app.Dialog;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.UpdataDialog;
import com.updateserver.UpdateServer;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.application.WDApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

/** The disk's firmware upgrade from the home page, against the disk and update server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeTest {
	/**
	 * File name the app uploads when the server has nothing newer for the model; its trailing
	 * 2.000.310 is the version the offer text and the post-upgrade checks expect.
	 */
	private static final String BUILT_IN = "fw-valsadex-S2-713-2.000.310";
	private File root;
	private File serverFiles;
	private UpdateServer server;

	@Before
	public void setUp() throws Exception {
		// Every disk path used below (onDisk, the ".vst" check) is resolved against this root,
		// with Disk1 as a folder under it.
		root = freshDisk("Disk1");
		// serverFiles is the document root the server answers from; serverOffers writes into it
		// after setUp, so files added during a test are served.
		serverFiles = Files.createTempDirectory("update").toFile();
		server = new UpdateServer(serverFiles);
		// Set before any test builds the activity, so the update check started by setup uses the
		// local server.
		System.setProperty("update.server.url", server.getUrl());
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("update.server.url");
		// Only d1DiskIsOfferedTheServerFirmware sets the model; clearing it here after every test
		// is harmless when it was never set.
		System.clearProperty("wifidisk.model");
	}

	private UpdataDialog goOnlineUntilOffered() throws Exception {
		// setup() runs create, start and resume, which starts the online check; the loop below
		// polls until the newest dialog is an UpdataDialog that is showing.
		Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdataDialog && ShadowDialog.getLatestDialog().isShowing());
		// The cast relies on the type check done in the wait just above.
		return (UpdataDialog) ShadowDialog.getLatestDialog();
	}

	private static String message(Dialog dialog) {
		// The cast to ShadowAlertDialog requires the dialog to be an AlertDialog, which the tests
		// assume for UpdataDialog.
		return ((ShadowAlertDialog) shadowOf(dialog)).getMessage().toString();
	}

	private File onDisk(String name) {
		// Staging path on the disk, e.g. onDisk("fw-S2-2.000.320") gives
		// root/Disk1/.vst/upgrade/fw-S2-2.000.320.
		return new File(root, "Disk1/.vst/upgrade/" + name);
	}

	private void serverOffers(String model, String version) throws Exception {
		// Example: ("S2", "2.000.320") writes firmware/fw-S2-2.000.320 holding "firmware
		// 2.000.320", and firmware/S2.json with fwname fw-S2-2.000.320, fwver 2.000.320 and fwurl
		// /firmware/fw-S2-2.000.320.
		String name = "fw-" + model + "-" + version;
		// Files.write does not create parent folders, so the firmware folder must exist first.
		new File(serverFiles, "firmware").mkdirs();
		Files.write(new File(serverFiles, "firmware/" + name).toPath(), ("firmware " + version).getBytes());
		Files.write(new File(serverFiles, "firmware/" + model + ".json").toPath(),
				("{\"fwname\":\"" + name + "\",\"fwver\":\"" + version + "\",\"fwurl\":\"/firmware/" + name + "\"}").getBytes());
	}

	@Test
	public void olderDiskIsOfferedTheAppsFirmwareAndConfirmingUpgradesIt() throws Exception {
		// 2.000.300 is below the built-in 2.000.310 and the server offers nothing, so the built-in
		// firmware is the one expected in the offer.
		WiFiDiskDevice.getInstance().setFirmwareVersion("2.000.300");
		UpdataDialog dialog = goOnlineUntilOffered();
		assertTrue(message(dialog).contains("2.000.310"));
		assertTrue(onDisk(BUILT_IN).isFile());
		// Confirming must flash the disk; the poll ends only once the device reports 2.000.310.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2.000.310".equals(WiFiDiskDevice.getInstance().getFirmwareVersion()));
		// After a successful flash the dialog is expected to still be showing.
		assertTrue(dialog.isShowing());
	}

	@Test
	public void cancellingLeavesTheDiskAndDeclinesTheVersion() throws Exception {
		WiFiDiskDevice.getInstance().setFirmwareVersion("2.000.300");
		UpdataDialog dialog = goOnlineUntilOffered();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		// Cancelling must leave the disk's version untouched.
		assertEquals("2.000.300", WiFiDiskDevice.getInstance().getFirmwareVersion());
		// The declined version is checked through getPormit, which must answer false for
		// 2.000.310.
		assertFalse(WDApplication.getInstance().getPormit("2.000.310"));
	}

	@Test
	public void diskOnTheAppsVersionIsOfferedNothing() throws Exception {
		WiFiDiskDevice.getInstance().setFirmwareVersion("2.000.310");
		Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		// The request for S2.json proves the check ran, for the model used while wifidisk.model is
		// unset.
		waitFor(() -> server.getRequests().contains("/firmware/S2.json"));
		// The deadline is fixed before the wait, so the lambda polls until two seconds of wall
		// clock have passed with no offer appearing.
		long end = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertFalse(ShadowDialog.getLatestDialog() instanceof UpdataDialog);
		// No ".vst" folder means nothing was uploaded for an equal version.
		assertFalse(new File(root, "Disk1/.vst").exists());
	}

	@Test
	public void failedUpgradeCommandDismissesTheDialogWithTheFailure() throws Exception {
		WiFiDiskDevice.getInstance().setFirmwareVersion("2.000.300");
		UpdataDialog dialog = goOnlineUntilOffered();
		// The uploaded firmware is gone from the disk, so the disk refuses the upgrade command.
		assertTrue(onDisk(BUILT_IN).delete());
		// With the file gone, confirming must fail without changing the version.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> !dialog.isShowing());
		// The failure is expected to be reported as a toast with the Settings_MSG_Updata_Fail text
		// after the dialog closes.
		assertEquals(dialog.getContext().getString(R.string.Settings_MSG_Updata_Fail), ShadowToast.getTextOfLatestToast());
		assertEquals("2.000.300", WiFiDiskDevice.getInstance().getFirmwareVersion());
	}

	@Test
	public void newerServerFirmwareIsDownloadedUploadedAndFlashed() throws Exception {
		WiFiDiskDevice.getInstance().setFirmwareVersion("2.000.300");
		// 2.000.320 beats both the disk's 2.000.300 and the built-in 2.000.310, so the server's
		// file must be offered instead.
		serverOffers("S2", "2.000.320");
		UpdataDialog dialog = goOnlineUntilOffered();
		assertTrue(message(dialog).contains("2.000.320"));
		// The server firmware is already on the disk when the offer shows, before any button is
		// pressed.
		assertTrue(onDisk("fw-S2-2.000.320").isFile());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2.000.320".equals(WiFiDiskDevice.getInstance().getFirmwareVersion()));
	}

	@Test
	public void d1DiskIsOfferedTheServerFirmware() throws Exception {
		// The D1 model is chosen through this property; tearDown clears it.
		System.setProperty("wifidisk.model", "D1");
		WiFiDiskDevice.getInstance().setFirmwareVersion("2.000.100");
		// D1 firmware 2.000.120 is newer than the disk's 2.000.100, and the request must go to
		// D1.json rather than S2.json.
		serverOffers("D1", "2.000.120");
		UpdataDialog dialog = goOnlineUntilOffered();
		assertTrue(message(dialog).contains("2.000.120"));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "2.000.120".equals(WiFiDiskDevice.getInstance().getFirmwareVersion()));
	}
}
