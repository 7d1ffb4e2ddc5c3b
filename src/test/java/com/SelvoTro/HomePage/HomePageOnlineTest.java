package com.SelvoTro.HomePage;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wd.jnibean.WiFiDiskDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import pny.wd.activities.R;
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
		for (int i = units.length - 1; i >= 0; i--) {
			if (text.endsWith(units[i])) {
				return Double.parseDouble(text.substring(0, text.length() - 2)) * Math.pow(1024, i);
			}
		}
		throw new AssertionError(text);
	}

	@Test
	public void onlineShowsTheDiskAndEnablesTheGrid() throws Exception {
		File root = freshDisk("Disk1");
		HomePageSmartHDDActivity home = startOnline();
		assertTrue(home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		for (int i = 0; i < 6; i++) {
			assertTrue(grid.getChildAt(i).isEnabled());
		}
		TextView used = home.findViewById(R.id.tv_homeview_top_center_storage_content);
		waitFor(() -> used.getText().toString().endsWith("B"));
		File disk = new File(root, "Disk1");
		double expected = (disk.getTotalSpace() - disk.getUsableSpace()) / 1024.0;
		assertEquals(expected, shownKB(used.getText().toString()), expected * 0.02 + 1024 * 1024);
	}

	@Test
	public void twoDisksGiveTwoPagesAndTheArrowMoves() throws Exception {
		freshDisk("Disk1", "Disk2");
		HomePageSmartHDDActivity home = startOnline();
		ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() == 2);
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
		WiFiDiskDevice.getInstance().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		waitFor(() -> tip.getText().toString().equals(home.getString(R.string.SmartHDD_Home_Msg_NoLoginTip)));
		assertEquals(2, RegistDeviceUserInfoInStance.getInstance().getDeviceStatus());
		assertTrue(!((RecyclerView) home.findViewById(R.id.rv_home_honrizontalgrid)).getChildAt(3).isEnabled());
	}

	@Test
	public void diskCheckErrorShowsTheDamageTip() throws Exception {
		freshDisk("Disk1");
		WiFiDiskDevice.getInstance().setDiskDamaged(true);
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		TextView tip = home.findViewById(R.id.tv_homeView_top_connectStatus_tip);
		waitFor(() -> tip.getText().toString().equals(home.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip)));
	}
}
