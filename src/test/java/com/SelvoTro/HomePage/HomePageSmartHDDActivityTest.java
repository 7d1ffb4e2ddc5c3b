/*
 * Covers the home page's own behaviour: the offline start state, the exit confirmation on Back, a
 * rotation that keeps the storage view and leaves no activity receivers behind, pausing music
 * around phone calls, and opening the video list from the grid of a disk that has gone offline.
 * start() is the shared offline entry point. It creates an empty disk tree, stops the
 * WiFiDiskDevice before the activity exists, and drains the main looper so the first offline
 * render is finished before anything is asserted.
 */
package com.SelvoTro.HomePage;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.SelvoTro.DlnaSlideBaseframe.DlnaShowFileListActivity;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.util.DataSource;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.startOnline;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class HomePageSmartHDDActivityTest {

	private HomePageSmartHDDActivity start() throws Exception {
		freshDisk();
		// Stopped before setup, so the activity starts against a device that is not running.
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
		// "--/--" is the used-space text while offline.
		assertEquals("--/--", ((TextView) activity.findViewById(R.id.tv_homeview_top_center_storage_content)).getText().toString());
		RecyclerView grid = activity.findViewById(R.id.rv_home_honrizontalgrid);
		// Offline the grid holds three cells, all disabled, with photo backup first.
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
		// onKeyDown is called directly; the first Back must open the exit confirmation rather than
		// finish.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.Login_MSG_Exit_Info), shadowOf(dialog).getMessage().toString());
		// The negative button must dismiss without finishing the activity.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A second Back and the positive button must finish it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void turningThePhoneKeepsTheStoragePageAndOneSetOfReceivers() throws Exception {
		freshDisk("Disk1");
		ActivityController<HomePageSmartHDDActivity> controller = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		HomePageSmartHDDActivity activity = controller.get();
		waitFor(() -> activity.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		// A copy of the current configuration with only the orientation changed is passed to
		// configurationChange.
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(turned);
		// The storage view is looked up again on each poll, with a null check, because the layout
		// may be rebuilt by the configuration change.
		waitFor(() -> activity.findViewById(R.id.tv_homeview_top_center_storage_content) != null
				&& ((TextView) activity.findViewById(R.id.tv_homeview_top_center_storage_content)).getText().toString().endsWith("B"));
		assertTrue(((RecyclerView) activity.findViewById(R.id.rv_home_honrizontalgrid)).getChildAt(0).isEnabled());
		activity.finish();
		for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// A prefix match also catches nested and anonymous receivers such as
			// HomePageSmartHDDActivity$1, so none of the activity's receivers may stay registered.
			assertFalse(wrapper.getBroadcastReceiver().getClass().getName().startsWith(HomePageSmartHDDActivity.class.getName()));
		}
	}

	@Test
	public void aCallStartsNoMusicThatItDidNotPause() throws Exception {
		HomePageSmartHDDActivity activity = start();
		String song = "http://127.0.0.1/song.mp3";
		// ShadowMediaPlayer needs media info for the data source: 60000 ms duration and no
		// preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 0));
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		player.prepareMusic(song);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowTelephonyManager phone = shadowOf(activity.getSystemService(TelephonyManager.class));
		// A call that ends while nothing plays must not start the prepared song.
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player.getMusicStatus());
		player.playMusic();
		// Ringing must pause the playing song, and going idle must resume it.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player.getMusicStatus());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player.getMusicStatus());
	}

	@Test
	public void aSmartHDDGoneOfflineOpensTheVideosFromItsGrid() throws Exception {
		freshDisk("Disk1");
		// Going online first makes the disk known as a SmartHDD before it is stopped and a new
		// home page is built.
		startOnline();
		WiFiDiskDevice.getInstance().stop();
		HomePageSmartHDDActivity activity = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		RecyclerView grid = activity.findViewById(R.id.rv_home_honrizontalgrid);
		// Status 2 marks the device offline; a known SmartHDD then still gets the six-cell grid.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		waitFor(() -> grid.getChildCount() == 6);
		grid.getChildAt(0).performClick();
		// The first cell must start DlnaShowFileListActivity.
		assertEquals(DlnaShowFileListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
