/*
 * Robolectric tests of the settings activity's rows and pages as the disk's state changes: the
 * offline and online rows, the cache size and clearing, language switching across screens already
 * open, the about and device config pages, and the refusal of device settings under registration
 * status 2. Navigation goes through the SettingsTestSupport helpers, and expected texts come from
 * resources. The language test builds a Chinese configuration context to get the expected
 * translated strings.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.devicecheck.DeviceCheckDialogActivity;
import com.SelvoTro.setting.smarthdd.SmartHDDSettingActivity;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static com.SelvoTro.setting.SettingsTestSupport.click;
import static com.SelvoTro.setting.SettingsTestSupport.info;
import static com.SelvoTro.setting.SettingsTestSupport.openSettings;
import static com.SelvoTro.setting.SettingsTestSupport.startOnlineForSettings;
import static com.SelvoTro.setting.SettingsTestSupport.rows;
import static com.SelvoTro.setting.SettingsTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class SmartHDDSettingsTest {

	/**
	 * The device is stopped after freshDisk and before the home activity starts, so the home
	 * screen begins without a disk.
	 */
	private static HomePageSmartHDDActivity startOffline() throws Exception {
		freshDisk("Disk1");
		WiFiDiskDevice.getInstance().stop();
		return Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
	}

	/**
	 * With the Chinese configuration context from the language test, this returns the Chinese text
	 * of the same resource.
	 */
	private static String text(Context context, int id) {
		return context.getString(id);
	}

	@Test
	public void settingsShowTheOfflineRowsThenTheDeviceRowsOnline() throws Exception {
		HomePageSmartHDDActivity home = startOffline();
		SmartHDDSettingActivity settings = openSettings(home);
		assertEquals(text(home, R.string.Settings_Label), title(settings));
		// Offline, only Cache, Language and About are listed.
		assertEquals(Arrays.asList(text(home, R.string.Settings_Label_Cache), text(home, R.string.Settings_Label_Language),
				text(home, R.string.Settings_Label_About)), rows(settings));
		settings.onBackPressed();
		// Back on the main settings page finishes the activity instead of returning to a sub-page.
		assertTrue(settings.isFinishing());

		WiFiDiskDevice.getInstance().start();
		// After restarting the device, registration is triggered again and the wait holds until
		// the home screen has the disk.
		home.autoRegisterDevice();
		waitFor(() -> HomePageSmartHDDActivity.isHaveDisk);
		settings = openSettings(home);
		// Online, the list grows to seven rows in this order, with the remote manager first and
		// the upload-log row last.
		assertEquals(Arrays.asList(text(home, R.string.SmartHDD_Setting_Label_RemoteManager), text(home, R.string.Settings_Label_WiFi_Disk_Confi),
				text(home, R.string.Settings_Label_Cache), text(home, R.string.Settings_Label_Language), text(home, R.string.Settings_Label_About),
				text(home, R.string.Settings_Label_Logout), text(home, R.string.SmartHDD_Settings_UploadLogToDevice)), rows(settings));
	}

	@Test
	public void cacheShowsTheCacheSizeAndClearingEmptiesIt() throws Exception {
		HomePageSmartHDDActivity home = startOffline();
		File cache = new File(AppPathInfo.getCachePath());
		new File(cache, "thumbs").mkdirs();
		// 3072 bytes here plus 2048 in the thumbs subfolder give 5120 bytes, shown as 5.0KB, so
		// the size includes subfolders.
		Files.write(new File(cache, "a.jpg").toPath(), new byte[3072]);
		Files.write(new File(cache, "thumbs/b.jpg").toPath(), new byte[2048]);
		SmartHDDSettingActivity settings = openSettings(home);
		String cacheRow = text(home, R.string.Settings_Label_Cache);
		waitFor(() -> "5.0KB".equals(info(settings, cacheRow)));
		// Leaving for About and coming back must show the same size again on the rebuilt main
		// page.
		click(settings, text(home, R.string.Settings_Label_About));
		settings.onBackPressed();
		waitFor(() -> "5.0KB".equals(info(settings, cacheRow)));

		// Clicking the cache row clears it. The size reads 0.0B, and the cache folder has no
		// entries left, including the thumbs folder.
		click(settings, cacheRow);
		waitFor(() -> "0.0B".equals(info(settings, cacheRow)));
		assertEquals(0, cache.listFiles().length);
	}

	@Test
	public void languageSwitchesTheTextsOfTheSettingsAndTheHomeScreen() throws Exception {
		freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnlineForSettings();
		Configuration chinese = new Configuration(home.getResources().getConfiguration());
		chinese.setLocale(Locale.CHINESE);
		Context zh = home.createConfigurationContext(chinese);
		SmartHDDSettingActivity settings = openSettings(home);
		click(settings, text(home, R.string.Settings_Label_Language));
		assertEquals(text(home, R.string.Settings_Label_Language), title(settings));
		// The language page lists exactly English and 中文, with English first.
		assertEquals(Arrays.asList("English", "中文"), rows(settings));

		// Choosing Chinese changes the texts of activities already open: the language page title
		// and the home screen's tip and disk label.
		click(settings, "中文");
		assertEquals(text(zh, R.string.Settings_Label_Language), title(settings));
		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		assertEquals(text(zh, R.string.SmartHDD_Home_Msg_LoginTip), tip.getText().toString());
		assertEquals(text(zh, R.string.SmartHDD_Home_Label_Disk), ((TextView) home.findViewById(R.id.tv_homeView_storageDisk_name)).getText().toString());
		settings.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(text(zh, R.string.Settings_Label), title(settings));
		// Index 1 is the WiFi disk config row because the remote manager row comes first while
		// online.
		assertEquals(text(zh, R.string.Settings_Label_WiFi_Disk_Confi), rows(settings).get(1));

		// The exit prompt raised by the back key on the home screen is also in Chinese; it is
		// dismissed so the test can go on.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(text(zh, R.string.Login_MSG_Exit_Info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// A screen opened now has the layout's texts in Chinese too.
		tip.performClick();
		// The device check started by tapping the tip is built from that intent, so its help
		// button shows whether a newly inflated layout uses Chinese.
		Activity check = Robolectric.buildActivity(DeviceCheckDialogActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals(text(zh, R.string.SmartHDD_Login_Label_Help), ((TextView) check.findViewById(R.id.btn_devicecheckview_help)).getText().toString());
		check.finish();

		// After switching back to English, the home tip reads in English again.
		click(settings, text(zh, R.string.Settings_Label_Language));
		click(settings, "English");
		assertEquals(text(home, R.string.SmartHDD_Home_Msg_LoginTip), tip.getText().toString());
	}

	@Test
	public void aboutAndDeviceSettingsShowWhatTheDiskReports() throws Exception {
		// The firmware version the disk should report; it is cleared in finally.
		System.setProperty("wifidisk.firmware", "2.000.310");
		try {
			freshDisk("Disk1");
			HomePageSmartHDDActivity home = startOnlineForSettings();
			SmartHDDSettingActivity settings = openSettings(home);
			click(settings, text(home, R.string.Settings_Label_About));
			// The app version is there at once, while the firmware version is waited for because
			// it comes from the disk.
			assertEquals("1.0.0", info(settings, text(home, R.string.Settings_Label_AppVersion)));
			waitFor(() -> "2.000.310".equals(info(settings, text(home, R.string.Settings_Label_FwVersion))));

			settings.onBackPressed();
			click(settings, text(home, R.string.Settings_Label_WiFi_Disk_Confi));
			assertEquals(text(home, R.string.Settings_Label_WiFi_Disk_Confi), title(settings));
			// The config page's values come from the disk; "Disk1" matches the name given to
			// freshDisk.
			waitFor(() -> "Disk1".equals(info(settings, text(home, R.string.SmartHDD_Home_Label_Disk))));
			assertEquals("S2", info(settings, text(home, R.string.Settings_Label_DeviceName)));
			assertEquals("VS20170001", info(settings, text(home, R.string.Settings_Label_DeviceSN)));
			assertEquals("WiFiDisk", info(settings, text(home, R.string.Settings_Label_DeviceSSID)));
			assertEquals("2.000.310", info(settings, text(home, R.string.Settings_Label_FwVersion)));
		} finally {
			System.clearProperty("wifidisk.firmware");
		}
	}

	@Test
	public void deviceSettingsAreRefusedOverRemoteAccess() throws Exception {
		freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnlineForSettings();
		// The registration status is changed to 2 after the home screen is online, before settings
		// open.
		RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().setRegStatus(2);
		SmartHDDSettingActivity settings = openSettings(home);
		click(settings, text(home, R.string.Settings_Label_WiFi_Disk_Confi));
		// Opening device settings under that status shows the NoSetTip alert instead of the config
		// page.
		assertEquals(text(home, R.string.SmartHDD_Setting_Msg_NoSetTip), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The main Settings title stays, so no config page was opened.
		assertEquals(text(home, R.string.Settings_Label), title(settings));
	}
}
