package com.SelvoTro.dialog.devicecheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.dialog.NetVelocityView;
import com.SelvoTro.setting.smarthdd.MoreHelpActivity;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.setNetwork;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;

@RunWith(RobolectricTestRunner.class)
public class DeviceCheckDialogActivityTest {

	private static Intent nextStarted() {
		// Reads from the application's shadow, so starts made by the check activity or its dialogs
		// are seen too.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private DeviceCheckDialogActivity openFromOnlineHome() throws Exception {
		freshDisk("Disk1");
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		// The tip is only clicked once it is selected, which marks the disk online.
		waitFor(() -> home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		home.findViewById(R.id.tv_homeView_top_connectStatus_tip).performClick();
		return openNext(DeviceCheckDialogActivity.class);
	}

	@Test
	public void speedTestShowsASpeedAndEndsAndHelpOpens() throws Exception {
		DeviceCheckDialogActivity check = openFromOnlineHome();
		TextView status = check.findViewById(R.id.tv_connect_device_content);
		assertEquals(check.getString(R.string.Settings_Label_CTI_Connected), status.getText().toString());
		NetVelocityView gauge = check.findViewById(R.id.netVelocityView);
		Button test = check.findViewById(R.id.btn_testSpeed);
		// The test button becoming enabled again marks the end of the speed test; only then is the
		// gauge read.
		waitFor(test::isEnabled);
		assertTrue(gauge.getSpeed() > 0);
		assertEquals(check.getString(R.string.SmartHDD_Login_Label_DetectedSpeed), test.getText().toString());

		check.findViewById(R.id.btn_devicecheckview_help).performClick();
		assertEquals(MoreHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void goesOfflineWhenTheDiskGoesAway() throws Exception {
		DeviceCheckDialogActivity check = openFromOnlineHome();
		// Status 2 is the offline state; the open check screen must react by showing no connection
		// and disabling the test button.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		TextView status = check.findViewById(R.id.tv_connect_device_content);
		waitFor(() -> status.getText().toString().equals(check.getString(R.string.SmartHDD_Label_NetworkTestNoConnect)));
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertFalse(check.findViewById(R.id.btn_testSpeed).isEnabled());
	}

	@Test
	public void connectAgainWithNoDiskFoundEndsNotConnected() throws Exception {
		DeviceCheckDialogActivity check = openFromOnlineHome();
		// The device is stopped before the click, so the reconnect finds no disk.
		WiFiDiskDevice.getInstance().stop();
		check.findViewById(R.id.tv_goconnect_btn).performClick();
		TextView status = check.findViewById(R.id.tv_connect_device_content);
		// Connecting_AP must show right after the click, before the attempt ends.
		assertEquals(check.getString(R.string.NetWorkSetting_Label_Connecting_AP), status.getText().toString());
		waitFor(() -> status.getText().toString().equals(check.getString(R.string.SmartHDD_Label_NetworkTestNoConnect)));
		// After the failed attempt the connect button must stay visible.
		assertEquals(View.VISIBLE, check.findViewById(R.id.tv_goconnect_btn).getVisibility());
	}

	@Test
	public void withoutWiFiTheTipLeadsToTheWiFiPicker() throws Exception {
		freshDisk("Disk1");
		// With only mobile data, WiFiCheckDialogActivity must show the Wi-Fi tip dialog as soon as
		// it is set up.
		setNetwork(ConnectivityManager.TYPE_MOBILE);
		Robolectric.buildActivity(WiFiCheckDialogActivity.class).setup();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(tip instanceof SmartHDDConnectWiFiTipDialog);
		tip.findViewById(R.id.tv_ConnectWiFiTipView_connectBtn).performClick();
		// The tip's connect button must launch the system Wi-Fi picker action.
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", nextStarted().getAction());
	}

	@Test
	public void wifiPasswordNeedsEightCharacters() throws Exception {
		freshDisk("Disk1");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A bean with a quoted SSID and an empty password, shown from a plain Activity.
		SmartHDDInputPWDDialog dialog = new SmartHDDInputPWDDialog(activity, new SmartWiFiConnectBean("\"WiFiDisk\"", ""));
		List<SmartWiFiConnectBean> joined = new ArrayList<SmartWiFiConnectBean>();
		// Collects every bean passed to the connect listener, so index 0 and index 1 match the
		// first and second accepted connects.
		dialog.setConnectClickListener(joined::add);
		dialog.show();
		EditText password = dialog.findViewById(R.id.et_inputPwdView_inputPwdComponent);
		// "short" has five characters, below the eight needed, so a toast must show, the dialog
		// must stay open and the listener must not be called.
		password.setText("short");
		dialog.findViewById(R.id.tv_inputPwdView_connectBtn).performClick();
		assertEquals(activity.getString(R.string.Settings_Label_WiFi_Security), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing() && joined.isEmpty());
		// "longenough" has ten characters, so the bean must carry it and the dialog must close.
		password.setText("longenough");
		dialog.findViewById(R.id.tv_inputPwdView_connectBtn).performClick();
		assertEquals("longenough", joined.get(0).getPassWord());
		assertFalse(dialog.isShowing());

		// Built with a null bean, the dialog must still pass the listener a bean carrying the
		// typed password.
		SmartHDDInputPWDDialog noData = new SmartHDDInputPWDDialog(activity, null);
		noData.setConnectClickListener(joined::add);
		noData.show();
		((EditText) noData.findViewById(R.id.et_inputPwdView_inputPwdComponent)).setText("longenough");
		noData.findViewById(R.id.tv_inputPwdView_connectBtn).performClick();
		assertEquals("longenough", joined.get(1).getPassWord());
	}
}
