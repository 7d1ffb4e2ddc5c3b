/*
 * Tests the remote-access screen against a local RemoteAccessCloud, built with a device type that
 * changes what the screen shows. open() logs in to the disk, sets the serial and name, and opens
 * the screen through MainFrameHandleInstance. The tests then check the cloud's recorded requests,
 * the status texts and which layouts are visible. The system property that points the app at the
 * cloud is cleared after each test.
 */
package com.SelvoTro.p2p;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.p2pcloud.RemoteAccessCloud;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pny.wd.testsupport.DeviceTestSupport.openNext;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class OpenRemoteActivityTest {
	private RemoteAccessCloud cloud;

	/** Logs in to the disk, opens the screen as the settings row does, against a cloud reporting devType. */
	private OpenRemoteActivity open(int devType) throws Exception {
		// A new cloud is made for each test, and stopCloud dereferences it, so every test must
		// call open first.
		cloud = new RemoteAccessCloud(devType);
		System.setProperty("remote.cloud.url", cloud.getUrl());
		// A login as admin with an empty password is expected to return null.
		assertNull(WiFiDiskDevice.getInstance().login("admin", ""));
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		// This serial is the sn value in every request the tests expect, for example sn=SN0001.
		device.setDeviceSN("SN0001");
		device.setDeviceName("S1");
		// A plain activity acts as the launching settings screen.
		Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
		MainFrameHandleInstance.getInstance().showOpenRemoteActivity(settings);
		return openNext(OpenRemoteActivity.class);
	}

	/** The cloud answered the requests so far and the screen has taken the answer (progress hidden). */
	private void waitForAnswer(final int requests) throws Exception {
		waitFor(() -> {
			Dialog progress = ShadowDialog.getLatestDialog();
			// The latest dialog must exist and be hidden; null means no progress dialog has been
			// shown yet, so the wait goes on.
			return cloud.getRequests().size() >= requests && progress != null && !progress.isShowing();
		});
	}

	private static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@After
	public void stopCloud() {
		System.clearProperty("remote.cloud.url");
		cloud.stop();
	}

	@Test
	public void openingAsksTheCloudAndShowsNotOpened() throws Exception {
		final OpenRemoteActivity activity = open(0);
		waitFor(() -> shown(activity, R.id.ll_openRemoteView_new_open_layout));
		// Opening makes exactly one request, a GET for the device's status.
		assertEquals(Arrays.asList("GET /media/iotcs/get?sn=SN0001"), cloud.getRequests());
		assertEquals(activity.getString(R.string.SmartHDD_Remote_Label_NoOpenRemote), text(activity, R.id.tv_openRemoteView_remotestatus));
		assertEquals(activity.getString(R.string.SmartHDD_Remote_Label_RemoteFunction), text(activity, R.id.tv_openRemoteView_optTip));
		assertTrue(shown(activity, R.id.tv_openRemoteView_Open_btn));
		assertTrue(!shown(activity, R.id.rl_openRemoteView_oldDev_open_layout));
	}

	@Test
	public void oldDeviceRefusalKeepsTheCodeEntry() throws Exception {
		OpenRemoteActivity activity = open(2);
		// The old-device layout is checked only after the first answer has been taken and the
		// progress dialog hidden.
		waitForAnswer(1);
		assertEquals(activity.getString(R.string.SmartHDD_Remote_Label_NoOpenRemote), text(activity, R.id.tv_openRemoteView_remotestatus));
		assertTrue(shown(activity, R.id.rl_openRemoteView_oldDev_open_layout));
		assertTrue(!shown(activity, R.id.ll_openRemoteView_new_open_layout));
	}

	@Test
	public void couponCodeIsRefused() throws Exception {
		OpenRemoteActivity activity = open(2);
		waitForAnswer(1);
		activity.findViewById(R.id.tv_openRemoteView_NowExchange_btn).performClick();
		// An empty code only gives a hint; the request list checked below holds two entries, so
		// this tap sent nothing.
		assertEquals(activity.getString(R.string.SmartHDD_Remote_Hint_InputAvailableRedeem), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.et_openRemoteView_inputCDKEY)).setText("FREE-90");
		activity.findViewById(R.id.tv_openRemoteView_NowExchange_btn).performClick();
		waitForAnswer(2);
		assertEquals(Arrays.asList("GET /media/iotcs/get?sn=SN0001", "GET /media/iotcs/coupon/info?code=FREE-90"), cloud.getRequests());
	}

	@Test
	public void ninetyDayOpeningIsRefusedAndNothingIsWritten() throws Exception {
		final OpenRemoteActivity activity = open(1);
		waitFor(() -> shown(activity, R.id.ll_openRemoteView_new_open_layout));
		activity.findViewById(R.id.tv_openRemoteView_Open_btn).performClick();
		waitForToast(activity.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteFailure));
		waitForAnswer(2);
		// The second request asks for 90 days with an empty code; the cloud refuses it.
		assertEquals("POST /media/iotcs/put?sn=SN0001&days=90&code=", cloud.getRequests().get(1));
		assertEquals(activity.getString(R.string.SmartHDD_Remote_Label_NoOpenRemote), text(activity, R.id.tv_openRemoteView_remotestatus));
		assertEquals(activity.getString(R.string.SmartHDD_Remote_Msg_OpenRemoteTip), text(activity, R.id.tv_openRemoteView_statustip));
		assertTrue(shown(activity, R.id.ll_openRemoteView_new_open_layout));
		// After the refusal, no P2P info has been stored on the device.
		assertNull(WiFiDiskDevice.getInstance().getP2PInfo());
	}
}
