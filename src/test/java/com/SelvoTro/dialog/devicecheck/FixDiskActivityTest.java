/*
 * Tests the disk repair screen, opened from a home page whose disk started damaged. One test
 * repairs successfully, closes the screen and checks that the home tip turns into the login tip
 * and leads to the device check. The other stops the disk first, so the repair fails and shows the
 * error while the repair button stays usable. The home page is stored by openFromDamagedHome and
 * read again by the success test after the repair screen closes.
 */
package com.SelvoTro.dialog.devicecheck;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;

@RunWith(RobolectricTestRunner.class)
public class FixDiskActivityTest {
	private HomePageSmartHDDActivity home;

	/**
	 * Reads the application-wide queue of started activities, so it also finds an activity started
	 * by the home page rather than by the repair screen.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Home on a disk started damaged (the setting wifidisk.damaged); a tap on its damage tip. */
	private FixDiskActivity openFromDamagedHome() throws Exception {
		// The flag is set only around freshDisk, so it affects just the disk made there, and it is
		// cleared before any other code runs.
		System.setProperty("wifidisk.damaged", "true");
		freshDisk("Disk1");
		System.clearProperty("wifidisk.damaged");
		home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		// The tip text is set once the disk answers, so the test waits for it instead of reading
		// it at once.
		waitFor(() -> tip.getText().toString().equals(home.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip)));
		tip.performClick();
		return openNext(FixDiskActivity.class);
	}

	/** Waits until the disk has answered every command sent so far: it answers them in turn. */
	private static void waitForSentCommands() throws Exception {
		// One count is enough: the success and error callbacks both release the latch, and because
		// the disk answers in turn, this answer arrives after every earlier command's answer. The
		// assertion fails if nothing arrives within 15 seconds.
		CountDownLatch answered = new CountDownLatch(1);
		new WifiDeviceHandle(new WiFiCmdRecallHandle() {
			@Override
			public void successRecall(int commandSendID) {
				answered.countDown();
			}

			@Override
			public void errorRecall(int commandSendID) {
				answered.countDown();
			}
		}).sendGetLedStatus();
		assertTrue(answered.await(15, TimeUnit.SECONDS));
	}

	@Test
	public void repairEndsRepairedAndTheHomeTipShowsConnected() throws Exception {
		FixDiskActivity fix = openFromDamagedHome();
		TextView content = fix.findViewById(R.id.tv_fixDisk_content);
		assertEquals(fix.getString(R.string.FixDisk_Msg_Content), content.getText().toString());
		fix.findViewById(R.id.btn_fixDisk_repair).performClick();
		// The progress bar is checked right after the click, before the disk has answered.
		assertEquals(View.VISIBLE, fix.findViewById(R.id.pb_fixDisk_repairing).getVisibility());
		waitFor(() -> content.getText().toString().equals(fix.getString(R.string.FixDisk_Msg_Repaired)));
		fix.findViewById(R.id.btn_fixDisk_back).performClick();
		assertTrue(fix.isFinishing());

		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		waitFor(() -> tip.isSelected() && tip.getText().toString().equals(home.getString(R.string.SmartHDD_Home_Msg_LoginTip)));
		// Waiting for all sent commands and then idling the main looper lets any late reply run
		// first, so the next assertion shows that the login tip is not changed afterwards.
		waitForSentCommands();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.SmartHDD_Home_Msg_LoginTip), tip.getText().toString());
		tip.performClick();
		assertEquals(DeviceCheckDialogActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void failedRepairShowsTheErrorAndRepairStaysOpen() throws Exception {
		FixDiskActivity fix = openFromDamagedHome();
		// The disk is stopped before the tap, so the repair request fails with
		// WiFiDiskDevice.ERROR_NO_SESSION.
		WiFiDiskDevice.getInstance().stop();
		View repair = fix.findViewById(R.id.btn_fixDisk_repair);
		repair.performClick();
		// The button is disabled while the request is pending and enabled again once the failure
		// is shown.
		assertTrue(!repair.isEnabled());
		TextView content = fix.findViewById(R.id.tv_fixDisk_content);
		waitFor(() -> content.getText().toString().equals(fix.getString(R.string.FixDisk_Msg_RepairFail, WiFiDiskDevice.ERROR_NO_SESSION)));
		assertEquals(View.GONE, fix.findViewById(R.id.pb_fixDisk_repairing).getVisibility());
		assertTrue(repair.isEnabled() && repair.getVisibility() == View.VISIBLE);
	}
}
