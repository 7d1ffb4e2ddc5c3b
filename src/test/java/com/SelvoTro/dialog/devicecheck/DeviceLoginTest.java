/*
 * Tests the first-start login to a disk through the device-check screens, and the automatic login
 * on the next start. The home page is built on a fresh simulated disk. A tap on its connection tip
 * leads through the Wi-Fi check and the device check to the admin password dialog. A refused
 * password brings up a new dialog and the right one logs in. Login state lives in shared
 * singletons that the steps read and set in turn, so their order matters.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.wd.jnibean.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.setNetwork;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;

@RunWith(RobolectricTestRunner.class)
public class DeviceLoginTest {

	/**
	 * Waits first, because the password dialog is shown asynchronously; the latest dialog must be
	 * an InputAdminPWDDialog and be showing before its field is filled and its connect button
	 * tapped.
	 */
	private static void typePassword(String password) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputAdminPWDDialog && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_inputPwdView_inputPwdComponent)).setText(password);
		dialog.findViewById(R.id.tv_inputPwdView_connectBtn).performClick();
	}

	@Test
	public void firstStartAsksForTheAdminPasswordAndRemembersTheLogin() throws Exception {
		freshDisk("Disk1");
		// Set before the home page is built; the login below succeeds only with the same value,
		// "secret".
		System.setProperty("wifidisk.password", "secret");
		setNetwork(ConnectivityManager.TYPE_WIFI);
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		// The first start tries the admin's empty password, which the disk refuses.
		waitFor(() -> !MainFrameHandleInstance.getInstance().getDeviceRegHandle().isHaveLastLoginRecode()
				&& RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSSID() != null);
		// The tap starts the chain of screens that openNext then takes one at a time, in the order
		// they were started.
		home.findViewById(R.id.tv_homeView_top_connectStatus_tip).performClick();
		openNext(WiFiCheckDialogActivity.class);
		DeviceCheckDialogActivity check = openNext(DeviceCheckDialogActivity.class);

		typePassword("wrong");
		// The refused dialog is kept so that the wait below can tell a newly shown password dialog
		// from it.
		Dialog first = ShadowDialog.getLatestDialog();
		waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof InputAdminPWDDialog);
		// The search also found another disk, listed first: the password still goes to this one.
		DeviceSearchJniLibInstance.getInstance().getDevicelist().getmListDeviceInfo().add(0,
				new DeviceInfo("VS20170002", "127.0.0.2", "OtherDisk", "S2", 80));
		typePassword("secret");
		// Status 1 is what both logins in this test wait for.
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The recorded SSID is "WiFiDisk", not the "S2" of the disk inserted first in the list, so
		// the login went to the disk that was checked.
		assertEquals("WiFiDisk", MainFrameHandleInstance.getInstance().getLastRecodeingSSID());

		// The next start logs in by itself with the recorded password.
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		// Stopping and starting the simulated disk, then building a new home page, stands for the
		// next start of the app.
		com.wd.jnibean.WiFiDiskDevice.getInstance().stop();
		com.wd.jnibean.WiFiDiskDevice.getInstance().start();
		Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		waitFor(() -> RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
		assertTrue(check.isFinishing() || RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
	}
}
