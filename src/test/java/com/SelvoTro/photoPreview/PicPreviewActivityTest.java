/*
 * Opens the picture previewer the way the photo list does, then tests paging, the thumbnail strip,
 * the bars, delete, the slideshow and share. open() writes the pictures with falling modified
 * times, so the list's newest-first order matches the given order. It then taps one row and builds
 * PicPreviewActivity from the intent the list started. The controller, the activity and the pager
 * set there are shared by every helper. runUntil advances the main looper's clock for waits on
 * timed or background work.
 */
package com.SelvoTro.photoPreview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.DlnaSlideBaseframe.DlnaShowFileListActivity;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.photoPreview.adapter.PictureViewPagerAdapter;
import com.SelvoTro.photoPreview.adapter.ThumbRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.dataObservers;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.showsPicture;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;
import static pny.wd.testsupport.DeviceTestSupport.writePicture;

@RunWith(RobolectricTestRunner.class)
public class PicPreviewActivityTest {
	private File disk;
	private ActivityController<PicPreviewActivity> controller;
	private PicPreviewActivity activity;
	private ViewPager pager;

	/** The disk online with these pictures (newest first, as the photo list shows them); the one at index tapped there. */
	private void open(int index, String... names) throws Exception {
		disk = new File(freshDisk("Disk1"), "Disk1");
		for (int i = 0; i < names.length; i++) {
			// Each picture is 40 + i pixels wide and 30 high; the decode test checks these sizes.
			File file = new File(disk, names[i]);
			writePicture(file, 40 + i, 30);
			// Picture i is i minutes older than picture 0, so p0 is newest and list index i is
			// names[i].
			file.setLastModified(1500000000000L - i * 60000L);
		}
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		DlnaShowFileListActivity list = Robolectric.buildActivity(DlnaShowFileListActivity.class, new Intent()
				.putExtra(DlnaShowFileListActivity.EXTRA_FILE_TYPE, DlnaShowFileListActivity.FILE_TYPE_PICTURE)).setup().get();
		AbsListView shown = list.findViewById(R.id.dlna_filelist_listview);
		// The list shows files either as a list or as a grid; whichever is visible is used.
		AbsListView items = shown.getVisibility() == View.VISIBLE ? shown : (AbsListView) list.findViewById(R.id.dlna_filelist_gridview);
		waitFor(() -> items.getAdapter().getCount() == names.length);
		items.performItemClick(null, index, index);
		// The previewer is built from the intent the tapped row started.
		controller = Robolectric.buildActivity(PicPreviewActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		activity = controller.get();
		pager = activity.findViewById(R.id.viewpager);
	}

	/** Runs the main looper, its clock going on, until the condition holds (at most 20 s). */
	private static void runUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		// Each pass moves the looper's clock on 100 ms and sleeps 10 ms of real time, so both
		// delayed posts and background threads make progress.
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private String name() {
		return ((TextView) activity.findViewById(R.id.tv_pic_name)).getText().toString();
	}

	/** Whether the strip's thumbnail of position is shown big and is the one at the strip's centre. */
	private boolean isThumbCentred(int position) {
		RecyclerView strip = activity.findViewById(R.id.rv_img_thumb);
		View row = strip.getLayoutManager().findViewByPosition(position);
		// The row counts as centred when its midpoint is less than half a row width from the
		// strip's midpoint. For example, with a strip 480 wide (midpoint 240) and a row from 200
		// to 260 (midpoint 230, width 60), |230 - 240| = 10 < 30, so it is centred.
		return row != null && row.findViewById(R.id.iv_pic_thumb_big).getVisibility() == View.VISIBLE
				&& Math.abs((row.getLeft() + row.getRight()) / 2 - strip.getWidth() / 2) < row.getWidth() / 2;
	}

	private View currentPage() {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page's tag is expected to be its position; pages kept either side of the
			// current one are skipped.
			if ((int) pager.getChildAt(i).getTag() == pager.getCurrentItem()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no current page");
	}

	private boolean isOriginalShown() {
		return ((PictureViewPagerAdapter) pager.getAdapter()).isCurrentViewLoadOriginalPic();
	}

	private AlertDialog askDelete() {
		activity.findViewById(R.id.icon_delete).performClick();
		// Idling runs the work posted by the click, so the dialog exists before it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String[] pictures(int count) {
		String[] names = new String[count];
		for (int i = 0; i < count; i++) {
			names[i] = "p" + i + ".png";
		}
		return names;
	}

	@Test
	public void opensAtTheTappedPictureAndSwipingMovesTheStrip() throws Exception {
		open(4, pictures(9));
		assertEquals(4, pager.getCurrentItem());
		assertEquals("p4.png", name());
		// Opens at index 4 of nine pictures; both the strip's centring and the original load are
		// awaited.
		runUntil(() -> isThumbCentred(4) && isOriginalShown());

		pager.setCurrentItem(5);
		runUntil(() -> isThumbCentred(5) && isOriginalShown());
		assertEquals("p5.png", name());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theJpegAndPngShownAreDecodedFromTheirFiles() throws Exception {
		open(0, "a.jpg", "b.png");
		for (int i = 0; i < 2; i++) {
			pager.setCurrentItem(i);
			runUntil(this::isOriginalShown);
			// Each page must hold a bitmap of the written size: 40×30 for a.jpg and 41×30 for
			// b.png.
			Bitmap shown = ((BitmapDrawable) ((ImageView) currentPage()).getDrawable()).getBitmap();
			assertEquals(40 + i, shown.getWidth());
			assertEquals(30, shown.getHeight());
			assertTrue(showsPicture((ImageView) currentPage()));
		}
		FileNode node = new FileNode();
		node.setFileDevPath("/Disk1/t.png");
		// The thumbnail's local save path is derived from the node's disk path; a 48×48 file
		// written there is read back by the strip's adapter.
		File thumb = new File(node.acceptFileThumbLocalSavePath());
		thumb.getParentFile().mkdirs();
		writePicture(thumb, 48, 48); // already the strip's thumbnail size
		RecyclerView strip = activity.findViewById(R.id.rv_img_thumb);
		assertFalse(((ThumbRecyclerViewAdapter) strip.getAdapter()).getBitmapFromFileNode(node, 0).isRecycled());
	}

	@Test
	public void tappingThePictureHidesAndShowsTheBars() throws Exception {
		open(0, pictures(2));
		View top = activity.findViewById(R.id.rl_top);
		View bottom = activity.findViewById(R.id.rl_bottom);
		currentPage().performClick();
		assertEquals(View.INVISIBLE, top.getVisibility());
		assertEquals(View.INVISIBLE, bottom.getVisibility());
		currentPage().performClick();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.VISIBLE, bottom.getVisibility());
	}

	@Test
	public void deleteAsksThenRemovesThePictureFromTheDiskAndThePager() throws Exception {
		open(1, pictures(3));
		// Cancelling keeps the file on the disk and all three pages.
		askDelete().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(disk, "p1.png").exists());
		assertEquals(3, pager.getAdapter().getCount());

		askDelete().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> pager.getAdapter().getCount() == 2);
		assertFalse(new File(disk, "p1.png").exists());
		// After p1 is deleted, the pager stays at index 1, which now holds p2.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("p2.png", name());
		assertEquals(activity.getString(R.string.PhotoPlayer_MSG_Delete_Success), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(intent -> "delete.picture.broadcast".equals(intent.getAction())));
		runUntil(this::isOriginalShown);

		controller.pause().stop().destroy();
		// After destroy, no data observers may stay registered.
		assertTrue(dataObservers().isEmpty());
	}

	@Test
	public void deletingTheOnlyPictureLeavesAnEmptyScreen() throws Exception {
		open(0, "only.png");
		askDelete().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> pager.getAdapter().getCount() == 0);
		// Five more seconds let any delayed work run on the empty pager; the name is then blank,
		// and share and slideshow are disabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(new File(disk, "only.png").exists());
		assertEquals("", name());
		assertFalse(activity.findViewById(R.id.icon_share).isEnabled());
		assertFalse(activity.findViewById(R.id.icon_player).isEnabled());
	}

	@Test
	public void aFailedDeleteKeepsThePictureAndPicturesStillLoad() throws Exception {
		open(0, pictures(3));
		// The file is removed behind the app's back, so its delete fails; the pages stay at three,
		// and other pictures still load.
		assertTrue(new File(disk, "p0.png").delete());
		askDelete().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runUntil(() -> activity.getString(R.string.Explorer_MSG_Delete_Fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		runUntil(this::isOriginalShown);
	}

	private void slideshow(int savedMode) throws Exception {
		// The mode is committed before open, so the previewer reads the saved value at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putInt("playmode", savedMode).commit();
		open(0, pictures(3));
		assertEquals(savedMode, activity.getSharedPreferences("user_data", Context.MODE_PRIVATE).getInt("playmode", -1));
		activity.findViewById(R.id.icon_player).performClick();
		assertTrue(activity.findViewById(R.id.icon_player).isSelected());
		// The slideshow moves 1, 2, then wraps to 0.
		runUntil(() -> pager.getCurrentItem() == 1);
		runUntil(() -> pager.getCurrentItem() == 2);
		runUntil(() -> pager.getCurrentItem() == 0);
	}

	@Test
	public void slideshowOncePlaysTheListOneTimeAndStops() throws Exception {
		slideshow(1);
		// In mode 1 the show stops after the wrap: the button is no longer selected, and twelve
		// more seconds leave the pager at 0.
		assertFalse(activity.findViewById(R.id.icon_player).isSelected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void slideshowLoopGoesOnUntilTapped() throws Exception {
		slideshow(0);
		// In mode 0 the show goes on past the wrap, until the tap stops it at 1.
		runUntil(() -> pager.getCurrentItem() == 1);
		activity.findViewById(R.id.icon_player).performClick();
		assertFalse(activity.findViewById(R.id.icon_player).isSelected());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void shareDownloadsTheDiskPictureThenSendsIt() throws Exception {
		open(1, pictures(2));
		activity.findViewById(R.id.icon_share).performClick();
		// A popup shows while the disk picture downloads and is hidden once the chooser starts.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.EditModel_Share_Extre), send.getStringExtra(Intent.EXTRA_TEXT));
		// The shared stream is a local file named p1.png with the same bytes as the disk file.
		File sent = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("p1.png", sent.getName());
		assertArrayEquals(Files.readAllBytes(new File(disk, "p1.png").toPath()), Files.readAllBytes(sent.toPath()));
	}
}
