/*
 * Tests the cloud browser screen against a local cloud that serves a temporary folder. setUp
 * writes the folder, account and password into system properties before it builds the cloud, then
 * publishes the cloud's URL as a property too. The helpers drive the screen only through its
 * views: filling in and clicking sign-in, reading item names from the list adapter, tapping an
 * entry by name and reading the status line. Listing, sign-in and download finish asynchronously,
 * so tests poll with waitFor. tearDown stops the cloud and resets the model property and the LED
 * status that one test changes, since both outlive a test.
 */
package com.SelvoTro.BaiduCloud;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.baiducloud.BaiduCloud;
import com.wd.jnibean.WiFiDiskDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import pny.wd.activities.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;
import static pny.wd.testsupport.DeviceTestSupport.startOnline;

@RunWith(RobolectricTestRunner.class)
public class BaiduCloudActivityTest {
	/**
	 * Mount root returned by freshDisk; the disk's own files live under root/Disk1.
	 */
	private File root;
	/**
	 * Folder the cloud serves, created inside the project's target folder.
	 */
	private File cloudRoot;
	private BaiduCloud cloud;

	@Before
	public void setUp() throws Exception {
		root = freshDisk("Disk1");
		cloudRoot = Files.createTempDirectory(new File("target").getAbsoluteFile().toPath(), "baiducloud").toFile();
		System.setProperty("baidu.cloud.root", cloudRoot.getPath());
		System.setProperty("baidu.cloud.account", "reader");
		System.setProperty("baidu.cloud.password", "secret");
		// Built only after the root, account and password properties are set; its URL is then
		// written back as a property for the code under test.
		cloud = new BaiduCloud();
		System.setProperty("baidu.cloud.url", cloud.getUrl());
	}

	@After
	public void tearDown() {
		// Stops this test's cloud so the next setUp can start a fresh one.
		cloud.stop();
		System.clearProperty("wifidisk.model");
		WiFiDiskDevice.getInstance().setLedStatus(0);
	}

	/**
	 * Returns as soon as the click is made; callers wait on the list or the status for the
	 * outcome.
	 */
	private static void signIn(BaiduCloudActivity baidu, String account, String password) {
		((EditText) baidu.findViewById(R.id.baidu_account)).setText(account);
		((EditText) baidu.findViewById(R.id.baidu_password)).setText(password);
		baidu.findViewById(R.id.baidu_signin).performClick();
	}

	/**
	 * Builds each row through the adapter's getView with a null convertView, so every entry is
	 * read, not only the rows laid out on screen.
	 */
	private static List<String> names(BaiduCloudActivity baidu) {
		ListView list = baidu.findViewById(R.id.baidu_filelist_listview);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_name)).getText().toString());
		}
		return names;
	}

	private static void tap(BaiduCloudActivity baidu, String name) {
		ListView list = baidu.findViewById(R.id.baidu_filelist_listview);
		// A name that is not listed gives position -1.
		int position = names(baidu).indexOf(name);
		list.performItemClick(null, position, position);
	}

	private static String status(BaiduCloudActivity baidu) {
		return ((TextView) baidu.findViewById(R.id.baidu_status)).getText().toString();
	}

	@Test
	public void theDiskDownloadsATickedCloudFileIntoItsFolder() throws Exception {
		// Two top-level folders; the photo is 200000 bytes from a seeded Random so the downloaded
		// copy can be compared byte for byte.
		new File(cloudRoot, "Docs").mkdirs();
		Files.write(new File(cloudRoot, "Docs/report.pdf").toPath(), new byte[] {1, 2, 3});
		new File(cloudRoot, "Photos").mkdirs();
		byte[] bytes = new byte[200000];
		new Random(1).nextBytes(bytes);
		Files.write(new File(cloudRoot, "Photos/a.jpg").toPath(), bytes);

		HomePageSmartHDDActivity home = startOnline();
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		// Waits until the fifth grid cell exists and is enabled before clicking it.
		waitFor(() -> grid.getChildCount() > 4 && grid.getChildAt(4).isEnabled());
		grid.getChildAt(4).performClick();
		BaiduCloudActivity baidu = openNext(BaiduCloudActivity.class);

		signIn(baidu, "reader", "secret");
		waitFor(() -> names(baidu).equals(Arrays.asList("Docs", "Photos")));
		baidu.findViewById(R.id.baidu_download).performClick();
		// With nothing ticked, download only sets this status message.
		assertEquals(baidu.getString(R.string.Baidu_Msg_NothingTicked), status(baidu));
		// Tapping a folder opens it, while tapping a file, as next, ticks it for download.
		tap(baidu, "Photos");
		waitFor(() -> names(baidu).equals(Arrays.asList("a.jpg")));
		tap(baidu, "a.jpg");
		baidu.findViewById(R.id.baidu_download).performClick();
		// The arrived message is formatted with the counts 1 and 1; the file lands in "Baidu
		// Download" on Disk1.
		waitFor(() -> status(baidu).equals(baidu.getString(R.string.Baidu_Msg_Arrived, 1, 1)));
		assertArrayEquals(bytes, Files.readAllBytes(new File(root, "Disk1/Baidu Download/a.jpg").toPath()));
		// Back leaves Photos and lists the top level again.
		baidu.onBackPressed();
		waitFor(() -> names(baidu).equals(Arrays.asList("Docs", "Photos")));
	}

	@Test
	public void aWrongPasswordIsRefusedAndTheListStaysClosed() throws Exception {
		// Built directly rather than from the home screen, so only sign-in is exercised.
		BaiduCloudActivity baidu = Robolectric.buildActivity(BaiduCloudActivity.class).setup().get();
		signIn(baidu, "reader", "wrong");
		waitFor(() -> status(baidu).equals(baidu.getString(R.string.Baidu_Msg_SignInRefused)));
		// On refusal the list stays hidden and the sign-in form stays visible.
		assertEquals(View.GONE, baidu.findViewById(R.id.baidu_filelist_listview).getVisibility());
		assertEquals(View.VISIBLE, baidu.findViewById(R.id.baidu_signin_layout).getVisibility());
	}

	@Test
	public void withTheNetworkLightOffTheD1GridCellOnlyTellsSo() throws Exception {
		// Model D1 with LED status 1; the private mLedStatus field is read by reflection so the
		// grid is used only after the home screen has seen that status.
		System.setProperty("wifidisk.model", "D1");
		WiFiDiskDevice.getInstance().setLedStatus(1);
		HomePageSmartHDDActivity home = startOnline();
		Field ledStatus = HomePageSmartHDDActivity.class.getDeclaredField("mLedStatus");
		ledStatus.setAccessible(true);
		waitFor(() -> ledStatus.getInt(home) == 1);
		RecyclerView grid = home.findViewById(R.id.rv_home_honrizontalgrid);
		waitFor(() -> grid.getChildCount() > 1 && grid.getChildAt(1).isEnabled());
		// Under D1 the cloud cell sits at position 1.
		assertEquals(home.getString(R.string.Settings_Label_baidu), ((TextView) grid.getChildAt(1).findViewById(R.id.recycler_item_tv_showContent)).getText().toString());
		grid.getChildAt(1).performClick();
		// Runs the posted work so the toast is shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(home.getString(R.string.baidu_check_internet_connect), ShadowToast.getTextOfLatestToast());
		// The cell only shows the toast and starts no screen.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
