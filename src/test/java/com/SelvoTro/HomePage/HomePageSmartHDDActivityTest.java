package com.SelvoTro.HomePage;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import pny.wd.activities.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;

@RunWith(RobolectricTestRunner.class)
public class HomePageSmartHDDActivityTest {

	private HomePageSmartHDDActivity start() throws Exception {
		freshDisk();
		WiFiDiskDevice.getInstance().stop();
		HomePageSmartHDDActivity activity = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void startsOfflineWithDisabledGrid() throws Exception {
		HomePageSmartHDDActivity activity = start();
		TextView tip = activity.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		assertEquals(activity.getString(R.string.SmartHDD_Home_Msg_NoLoginTip), tip.getText().toString());
		assertFalse(tip.isSelected());
		assertTrue(((TextView) activity.findViewById(R.id.tv_topBar_showTitle)).getText().length() > 0);
		assertEquals("--/--", ((TextView) activity.findViewById(R.id.tv_homeview_top_center_storage_content)).getText().toString());
		RecyclerView grid = activity.findViewById(R.id.rv_home_honrizontalgrid);
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertFalse(grid.getChildAt(i).isEnabled());
		}
		assertEquals(activity.getString(R.string.Main_Label_Photo_backup),
				((TextView) grid.getChildAt(0).findViewById(R.id.recycler_item_tv_showContent)).getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		HomePageSmartHDDActivity activity = start();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.Login_MSG_Exit_Info), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
