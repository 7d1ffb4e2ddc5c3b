/*
 * Uploads a phone file to the disk by the HTTP transfer way, reaching the explorer from the home
 * screen's storage pager instead of building it directly. It reuses the explorer test's static
 * helpers and picks the UploadCut action, so the file must arrive unchanged on the disk and leave
 * the phone. The transfer way is a static switch and is set first of all.
 */
package com.SelvoTro.Explorer;

import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import pny.wd.activities.R;
import pny.wd.testsupport.RealSleepSystemClock;
import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;

import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.action;
import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.click;
import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.put;
import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.shownTask;
import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.status;
import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.tap;
import static com.SelvoTro.Explorer.ExplorerShowFileListActivityTest.waitLoaded;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.openNext;
import static pny.wd.testsupport.DeviceTestSupport.startOnline;

/** The upload's WebDAV way (TRANSFER_HTTP), chosen before the upload handler is first loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public class ExplorerWebDavUploadTest {

	@Test
	public void theStoragePageOpensTheExplorerWhoseWebDavUploadCuts() throws Exception {
		FunctionSwitch.TRANSFER_CURRENT_WAY = FunctionSwitch.TRANSFER_HTTP;
		File root = freshDisk("Disk1");
		new File(root, "Disk1/Up").mkdirs();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File phone = Environment.getExternalStorageDirectory();
		// A 300000-byte file whose name holds a space; its bytes are read now because the cut
		// removes the source.
		File small = put(new File(phone, "Out/small bin"), 300000);
		byte[] bytes = Files.readAllBytes(small.toPath());

		HomePageSmartHDDActivity home = startOnline();
		ViewPager pager = home.findViewById(R.id.vp_homeView_showStorage_component);
		waitFor(() -> pager.getChildCount() > 0);
		// Clicks the content area of the pager's first page, which opens the explorer.
		pager.getChildAt(0).findViewById(R.id.ll_homeView_ShowContent).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExplorerShowFileListActivity explorer = openNext(ExplorerShowFileListActivity.class);
		// The explorer is taken from the started intent and left to finish its first listing.
		waitLoaded(explorer);

		tap(explorer, "USBDISK");
		tap(explorer, "Up");
		click(explorer, R.id.explorer_source_phone);
		tap(explorer, phone.getPath());
		tap(explorer, "Out");
		action(explorer, "small bin", R.string.Explorer_Action_UploadCut);
		waitFor(() -> status(explorer).endsWith(": done"));
		assertArrayEquals(bytes, Files.readAllBytes(new File(root, "Disk1/Up/small bin").toPath()));
		assertEquals(100, shownTask(explorer).getProgerss());
		// The cut removes the phone copy once the upload is done.
		assertFalse(small.exists());
	}
}
