/*
 * Checks what the home page shows once the disk is online or drops off: the connection tip, the
 * grid cells, the used-space text, the storage wave fill, one pager page per disk, and the
 * damaged-disk tip. Helpers turn the shown size back into KB, reach the pager's fragments, and
 * synchronise with the device worker by sending an LED status command and waiting for its
 * callback. Tests advance the main looper explicitly (idle, idleFor) so that UI work posted from
 * background replies has run before the views are read.
 */
package com.SelvoTro.HomePage;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.wd.jnibean.WiFiDiskDevice;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.startOnline;

@RunWith(RobolectricTestRunner.class)
public class HomePageOnlineTest {

	/** A size shown as "12.34GB" in KB. */
	private static double shownKB(String text) {
		String[] units = {"KB", "MB", "GB", "TB"};
		// Each unit is two characters, so the number is the text minus its last two. Example:
		// "12.34GB" matches at i = 2, giving 12.34 × 1024² = 12939427.84 KB.
		for (int i = units.length - 1; i >= 0; i--) {
			if (text.endsWith(units[i])) {
				// parseDouble ignores the locale, so a comma decimal here would throw
				// NumberFormatException, not the AssertionError below.
				return Double.parseDouble(text.substring(0, text.length() - 2)) * Math.pow(1024, i);
			}
		}
		// Text with none of the four units fails the test and carries the text.
		throw new AssertionError(text);
	}

	private static MoreFragment page(HomePageSmartHDDActivity home, int position) {
		ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
		// Asks the adapter for the fragment at the position; position 0 is the first disk's page.
		return (MoreFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position);
	}

	/** Waits until the device's worker, which runs the commands in order, has answered those sent before. */
	private static void awaitDeviceWorker() throws Exception {
		CountDownLatch answered = new CountDownLatch(1);
		new WifiDeviceHandle(new WiFiCmdRecallHandle() {
			// Both success and error count down, so a refused command still releases the wait.
			public void successRecall(int commandSendID) { answered.countDown(); }
			public void errorRecall(int commandSendID) { answered.countDown(); }
		}).sendGetLedStatus();
		// The 15-second cap turns a stuck worker into a failure instead of a hung test.
		assertTrue(answered.await(15, TimeUnit.SECONDS));
	}

	@Test
	public void onlineShowsTheDiskAndEnablesTheGrid() throws Exception {
		File root = freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnline();
		// A selected tip is the online signal these tests wait on.
		assertTrue(home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		// Online the grid has six enabled cells, against three disabled ones offline.
		for (int i = 0; i < 6; i++) {
			assertTrue(grid.getChildAt(i).isEnabled());
		}
		TextView used = home.findViewById(R.id.tv_homeview_top_center_storage_content);
		waitFor(() -> used.getText().toString().endsWith("B"));
		File disk = new File(root, "Disk1");
		// Expected used space in KB. Example: 100 GB used gives 104857600 KB; the tolerance below
		// is 2% (2097152 KB) plus 1 GB (1048576 KB), about 3 GB in all, because disk use can
		// change between this read and the shown value.
		double expected = (disk.getTotalSpace() - disk.getUsableSpace()) / 1024.0;
		assertEquals(expected, shownKB(used.getText().toString()), expected * 0.02 + 1024 * 1024);

		// Two requests in a row, the first reply shown before the second comes: still one disk's use.
		page(home, 0).setDiskInfo(new DiskInfo("Disk1", "disk"), false);
		awaitDeviceWorker();
		// The main looper is drained while this thread holds the WiFiDiskDevice monitor, so
		// whatever the first reply posted is shown before the lock is released.
		synchronized (WiFiDiskDevice.getInstance()) {
			page(home, 0).setDiskInfo(new DiskInfo("Disk1", "disk"), false);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the second answer has been handled and drained, the shown value must still be
		// within tolerance of one disk's use.
		awaitDeviceWorker();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, shownKB(used.getText().toString()), expected * 0.02 + 1024 * 1024);
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void theFillShowsWithACommaLocaleAndComesBackAfterAnEmptyReply() throws Exception {
		freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnline();
		TextView used = home.findViewById(R.id.tv_homeview_top_center_storage_content);
		waitFor(() -> used.getText().toString().endsWith("B"));
		WaterWaveProgress fill = home.findViewById(R.id.pb_homeView_showstorage);
		// The fill ratio is read by reflection, so this name must follow the field in
		// WaterWaveProgress.
		Field level = WaterWaveProgress.class.getDeclaredField("mWaveLevelRatio");
		level.setAccessible(true);
		// Two rounds: 250 of 1000 must give a 0.25 fill, and after the empty 0/0 reply the second
		// round must bring 0.25 back.
		for (int i = 0; i < 2; i++) {
			page(home, 0).setShowDiskValue(250, 1000);
			// Three seconds of looper time are run before the fill is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(0.25f, level.getFloat(fill), 0.001f);
			page(home, 0).setShowDiskValue(0, 0);
		}
	}

	@Test
	public void twoDisksGiveTwoPagesAndTheArrowMoves() throws Exception {
		// Two disk folders must give exactly two pages, both counted by the adapter and attached
		// as pager children.
		File root = freshDisk("Disk1", "Disk2");
		HomePageSmartHDDActivity home = startOnline();
		ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);
		// A third disk gets one page more; its page, not built yet, empties with the others offline.
		new File(root, "Disk3").mkdirs();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The third page is only waited for after the 30 seconds of looper time above; the next
		// line rejects anything beyond three.
		waitFor(() -> pager.getAdapter().getCount() >= 3);
		assertEquals(3, pager.getAdapter().getCount());
		// Status 2 is the offline state, as the device status assertion in
		// diskGoingAwayTurnsTheHomePageOffline shows.
		MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
		shadowOf(Looper.getMainLooper()).idle();
		// With several pages the first page's right arrow must be visible, and clicking it must
		// move the pager to page 1.
		View arrow = pager.getChildAt(0).findViewById(R.id.iv_homeView_top_next_rightArrow);
		assertEquals(View.VISIBLE, arrow.getVisibility());
		arrow.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void diskGoingAwayTurnsTheHomePageOffline() throws Exception {
		freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnline();
		TextView used = home.findViewById(R.id.tv_homeview_top_center_storage_content);
		waitFor(() -> used.getText().toString().endsWith("B"));
		// Stopping the device, then running 30 seconds of looper time, is what lets the page
		// notice the disk is gone.
		WiFiDiskDevice.getInstance().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		waitFor(() -> tip.getText().toString().equals(home.getString(R.string.SmartHDD_Home_Msg_NoLoginTip)));
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		// Cell 3 exists only in the six-cell online grid, and it must now be disabled.
		assertTrue(!((RecyclerView) home.findViewById(R.id.rv_home_honrizontalgrid)).getChildAt(3).isEnabled());
	}

	@Test
	public void diskCheckErrorShowsTheDamageTip() throws Exception {
		freshDisk("Disk1");
		// The damage flag is set before the activity is built, so the very first check sees a
		// damaged disk.
		WiFiDiskDevice.getInstance().setDiskDamaged(true);
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		waitFor(() -> tip.getText().toString().equals(home.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip)));
	}
}
