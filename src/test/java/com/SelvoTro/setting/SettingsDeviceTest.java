/*
 * Robolectric tests that drive the settings screen of the home activity against a disk prepared by
 * freshDisk: logout, the guest lock switch, the rows and pages of a plain WiFi disk model, and
 * uploading the app's log folder. Each test starts the home activity, opens settings through
 * SettingsTestSupport, clicks rows and then uses waitFor until the UI and the device singletons
 * (MainFrameHandleInstance, RegistDeviceUserInfoInStance, WiFiDiskDevice) show the expected state.
 * System properties are JVM-wide, so the tests that set wifidisk.model clear it in a finally block
 * to keep it out of later tests.
 */
package com.SelvoTro.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.devicecheck.DeviceCheckDialogActivity;
import com.SelvoTro.dialog.devicecheck.InputAdminPWDDialog;
import com.SelvoTro.setting.smarthdd.PrivacyPolicyActivity;
import com.SelvoTro.setting.smarthdd.SmartHDDSettingActivity;
import com.renvenix.utils.Constants;
import com.wd.jnibean.WiFiDiskDevice;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;
import com.wd.jnibean.tasksend.TaskSend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static com.SelvoTro.setting.SettingsTestSupport.click;
import static com.SelvoTro.setting.SettingsTestSupport.openSettings;
import static com.SelvoTro.setting.SettingsTestSupport.startOnlineForSettings;
import static com.SelvoTro.setting.SettingsTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

/**
 * The Robolectric runner supplies the Android framework and the main looper that the helpers idle
 * after each click.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsDeviceTest {

	@Test
	public void logoutForgetsTheLoginAndTheNextStartAsksForThePassword() throws Exception {
		freshDisk("Disk1");
		// Set before the home activity starts; the login record below carries the same password.
		System.setProperty("wifidisk.password", "secret");
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		RegisterDeviceInfoBean login = new RegisterDeviceInfoBean();
		login.initRegisterDeviceInfo(1, "VS20170001", "127.0.0.1", "admin", "secret", "WiFiDisk", true);
		// The record is registered directly with the device handle, so this test does not depend
		// on the password dialog.
		MainFrameHandleInstance.getInstance().registerDeviceWithLocalHandle(login);
		// Waits until the connect-status tip on the home screen turns selected, the sign that this
		// test takes as the login having taken effect.
		waitFor(() -> home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		// A last-login record must exist before logout, so the assertFalse after the click shows
		// that logout removed it.
		assertTrue(MainFrameHandleInstance.getInstance().getDeviceRegHandle().isHaveLastLoginRecode());

		SmartHDDSettingActivity settings = openSettings(home);
		click(settings, home.getString(R.string.Settings_Label_Logout));
		assertFalse(MainFrameHandleInstance.getInstance().getDeviceRegHandle().isHaveLastLoginRecode());
		// Logout also closes the settings activity, and the home tip drops its selected state.
		assertTrue(settings.isFinishing());
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertFalse(home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());

		// The next start has no login record: the empty admin password is refused and the password is asked for.
		Intent check = new Intent(RuntimeEnvironment.getApplication(), DeviceCheckDialogActivity.class).putExtra("from", "wifiCheck");
		// Starting the device check with from=wifiCheck acts as the next start; with no login
		// record left, it has to ask for the admin password.
		Robolectric.buildActivity(DeviceCheckDialogActivity.class, check).setup();
		// Both the dialog type and isShowing are checked, because the latest dialog can still be
		// one that was already dismissed.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputAdminPWDDialog && ShadowDialog.getLatestDialog().isShowing());
		// The status is still 2, so the device check did not log in on its own.
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
	}

	@Test
	public void guestSwitchLocksTheGuestOnTheDiskAndReadsItBack() throws Exception {
		freshDisk("Disk1");
		System.setProperty("wifidisk.model", "D1");
		try {
			SmartHDDSettingActivity settings = openSettings(startOnlineForSettings());
			// The guest switch lives in the second list of the settings page (twoll); the config,
			// pages and logout lists are the one, three and four lists.
			ListView guestList = settings.findViewById(R.id.ws_main_twoll_lv);
			// On (unlocked) is read from the disk: a row not read yet shows off.
			waitFor(() -> guestList.getChildCount() == 1 && guestSwitch(guestList).isChecked());
			// Switching off has to lock the guest on the disk. The wait also requires the progress
			// dialog to be closed and the switch to be off, so the UI must agree with the disk
			// after the round trip.
			guestSwitch(guestList).performClick();
			waitFor(() -> diskLocksGuest() && !progressShowing() && !guestSwitch(guestList).isChecked());
			// Switching back on has to unlock the guest on the disk, with the same closing
			// conditions.
			guestSwitch(guestList).performClick();
			waitFor(() -> !diskLocksGuest() && !progressShowing() && guestSwitch(guestList).isChecked());
		} finally {
			System.clearProperty("wifidisk.model");
		}
	}

	@Test
	public void aPlainWiFiDiskGetsItsOwnSettingsRowsAndPages() throws Exception {
		freshDisk("Disk1");
		System.setProperty("wifidisk.model", "D1");
		try {
			HomePageSmartHDDActivity home = startOnlineForSettings();
			// With model D1 set, the login device type becomes WIFIDISKDEVICE, and the rows and
			// pages checked below are those of that type.
			assertEquals(Constants.LoginDdevice.WIFIDISKDEVICE, Constants.loginDeviceType);
			SmartHDDSettingActivity settings = openSettings(home);
			ListView config = settings.findViewById(R.id.ws_main_onell_lv);
			ListView pages = settings.findViewById(R.id.ws_main_threell_lv);
			ListView logout = settings.findViewById(R.id.ws_main_fourll_lv);
			// Expected order of the pages list: Cache, Language, Privacy Policy, About.
			assertEquals(Arrays.asList(home.getString(R.string.Settings_Label_Cache), home.getString(R.string.Settings_Label_Language),
					home.getString(R.string.Settings_Label_A_PrivacyPolicy), home.getString(R.string.Settings_Label_About)), titles(pages));
			// Row 0 of the config list opens the WiFi disk config page inside the same activity,
			// so only the title changes; back returns to the main page.
			clickRow(config, 0);
			assertEquals(home.getString(R.string.Settings_Label_WiFi_Disk_Confi), title(settings));
			settings.onBackPressed();
			// Rows 0, 1 and 3 open in-activity pages titled like their row. Row 2 is left out
			// because it starts a separate activity.
			for (int row : new int[] { 0, 1, 3 }) {
				clickRow(pages, row);
				assertEquals(titles(pages).get(row), title(settings));
				settings.onBackPressed();
			}
			clickRow(pages, 2);
			// The privacy policy row is checked through the next activity started on the
			// application.
			assertEquals(PrivacyPolicyActivity.class.getName(),
					shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
			// The logout row ends with status 2 and the home tip no longer selected.
			clickRow(logout, 0);
			waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2
					&& !home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		} finally {
			System.clearProperty("wifidisk.model");
		}
	}

	/**
	 * Reads tv_wsItem_title of each child view, so it returns only the rows currently laid out,
	 * not the adapter's full count.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_wsItem_title)).getText().toString());
		}
		return titles;
	}

	private static void clickRow(ListView list, int position) {
		// The position is passed as both the position and the id. Idling the main looper
		// afterwards runs the work posted by the click before the test asserts.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The first row's on/off switch; the guest test waits until the list has exactly one row
	 * before using it.
	 */
	private static CompoundButton guestSwitch(ListView guestList) {
		return guestList.getChildAt(0).findViewById(R.id.sw_wsItem_onOff);
	}

	/**
	 * Asks WiFiDiskDevice directly with task 411 for the user "guest" and casts the reply to
	 * UserLock, so the lock is read from the disk and not from the app's UI.
	 */
	private static boolean diskLocksGuest() {
		return ((UserLock) WiFiDiskDevice.getInstance().handle(new TaskSend(411, "guest")).getReceiveData()).isUserLock();
	}

	private static boolean progressShowing() {
		Dialog latest = ShadowDialog.getLatestDialog();
		// Asserting the type makes any wait that uses this fail if a dialog other than the
		// progress dialog was shown last.
		assertTrue(latest instanceof ProgressDialog);
		return latest.isShowing();
	}

	@Test
	public void uploadLogZipsTheLogFolderOntoTheDisk() throws Exception {
		// freshDisk returns the root folder; the device's Log folder is looked up under
		// root/Disk1/Log.
		File root = freshDisk("Disk1");
		File logFolder = new File(AppPathInfo.getLogPath());
		logFolder.mkdirs();
		// One file, app.log with the text "started", is put in the app's log path so the zip has a
		// known entry to check.
		Files.write(new File(logFolder, "app.log").toPath(), "started".getBytes("UTF-8"));
		HomePageSmartHDDActivity home = startOnlineForSettings();
		SmartHDDSettingActivity settings = openSettings(home);
		click(settings, home.getString(R.string.SmartHDD_Settings_UploadLogToDevice));
		File deviceLogs = new File(root, "Disk1/Log");
		waitFor(() -> "^_^ Upload Success ^_^".equals(ShadowToast.getTextOfLatestToast()));
		File[] uploaded = deviceLogs.listFiles();
		// Exactly one upload, named Log_Android_ followed by 14 digits and .zip.
		assertEquals(1, uploaded.length);
		assertTrue(uploaded[0].getName().matches("Log_Android_\\d{14}\\.zip"));
		try (ZipFile zip = new ZipFile(uploaded[0])) {
			// The log file sits at the top level of the zip under its own name.
			assertNotNull(zip.getEntry("app.log"));
		}
		// After the upload, no file with the zip's name is left in the cache path.
		assertFalse(new File(AppPathInfo.getCachePath(), uploaded[0].getName()).exists());
	}

	@Test
	public void uploadLogFailsWhenTheDiskIsGone() throws Exception {
		freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnlineForSettings();
		SmartHDDSettingActivity settings = openSettings(home);
		// The device is stopped after settings opened, so the upload row is still listed and the
		// failure comes from the upload itself.
		WiFiDiskDevice.getInstance().stop();
		click(settings, home.getString(R.string.SmartHDD_Settings_UploadLogToDevice));
		waitFor(() -> "!_! Upload Fail !_!".equals(ShadowToast.getTextOfLatestToast()));
		// After the fail toast, the progress dialog is closed.
		assertFalse(progressShowing());
	}
}
