/*
 * Tests the music player screen on a simulated disk holding a.mp3, b.mp3 and c.mp3, with
 * MusicPlayerTestSupport opening the screen and recording the media players it makes. The tests
 * cover the play list, the play, seek, previous and next controls, and the play modes. They also
 * cover groups kept in MusicSQLManager, the cleanup of observers and timer threads, and resuming
 * from the home page's music icon. The player, the song database and the play mode are shared
 * statics, so each test checks them right after the step that changes them.
 */
package com.SelvoTro.newmusicplayer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.renvenix.UStorageDeviceCommandAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.SONG_MS;
import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.image;
import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.player;
import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.dataObservers;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class IMusicPlayerActivityTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own helper.
	 */
	private final MusicPlayerTestSupport t = new MusicPlayerTestSupport();

	/** The names of the songs of the play list. */
	private static List<String> playList() {
		List<String> names = new ArrayList<String>();
		// Songs are listed in play-list order.
		for (FileNode node : player().getData()) {
			names.add(node.getFileName());
		}
		return names;
	}

	private static List<String> names(List<SongsInfo> songs) {
		List<String> names = new ArrayList<String>();
		for (SongsInfo song : songs) {
			names.add(song.getSongName());
		}
		return names;
	}

	/** Opens the song at position of the list [a, b, c] and waits until the play list holds all three. */
	private IMusicPlayerActivity openAll(int position) throws Exception {
		t.online("a.mp3", "b.mp3", "c.mp3");
		IMusicPlayerActivity activity = t.openFromList(position);
		// The play list fills after the screen opens, so the wait for three songs keeps later
		// steps from seeing only the opened song.
		waitFor(() -> player().getDataSize() == 3);
		return activity;
	}

	/** Lets the song play to its end and waits for the next one the player chose. */
	private void playToEnd() throws Exception {
		// The count of players made so far lets the wait tell the next song's new player from the
		// one that just ended. Advancing the main looper by SONG_MS + 100 ms passes the song's
		// end.
		int made = t.players.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		waitFor(() -> t.players.size() > made && player().isPrepared());
	}

	private void setMode(IMusicPlayerActivity activity, int mode) {
		// Each tap on the loop button moves the static play mode on one step, so the taps go on
		// until the wanted mode is reached.
		while (IMusicPlayerActivity.controlplaystatus != mode) {
			activity.findViewById(R.id.musicplayer_loop_bt).performClick();
		}
	}

	@Test
	public void aSongOfTheListPlaysAndIsKept() throws Exception {
		t.online("a.mp3", "b.mp3", "c.mp3");
		IMusicPlayerActivity activity = t.openFromList(1);
		assertEquals("b.mp3", t.playing());
		// A song of SONG_MS is shown as "01:00"; the singer text comes from the song's metadata,
		// so both are waited for.
		waitFor(() -> text(activity, R.id.all_time_tx).equals("01:00") && text(activity, R.id.tv_controlbar_singer).equals("Artist b.mp3"));
		assertEquals("b", text(activity, R.id.tv_controlbar_songname));
		assertTrue(player().getMusicStatus());
		assertEquals(R.drawable.draw_player_pause_bt_new, image(activity, R.id.musicplayer_stop_or_start_bt));
		MusicSQLManager db = MusicSQLManager.getInstance();
		SongsInfo song = db.getSongInfo("b");
		// The song being played is also stored as the current song and is in the All songs group
		// of this device's serial.
		assertEquals(song.getSongId(), db.getCurSong().getSongId());
		String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		int all = db.getGroupId(MusicConstants.GroupType.AllGroupType.getGroupType(), activity.getString(R.string.MusicPlay_AllGroup_Title), uuid);
		assertTrue(names(db.getGrooupMusics(uuid, all)).contains("b"));
		assertEquals("Playing(All songs)", text(activity, R.id.tv_topBar_showTitle));
	}

	@Test
	public void controlsAndPlayModesActOnThePlayer() throws Exception {
		IMusicPlayerActivity activity = openAll(0);
		assertEquals(Arrays.asList("a.mp3", "b.mp3", "c.mp3"), playList());
		View playPause = activity.findViewById(R.id.musicplayer_stop_or_start_bt);
		playPause.performClick();
		assertFalse(player().getMusicStatus());
		assertEquals(R.drawable.music_player_pause_btn, image(activity, R.id.musicplayer_stop_or_start_bt));
		playPause.performClick();
		assertTrue(player().getMusicStatus());

		SeekBar seekBar = activity.findViewById(R.id.seekbar);
		// The bar runs to 100: progress 50 followed by the stop-tracking call seeks to half of
		// SONG_MS, within 1000 ms.
		seekBar.setProgress(50);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(SONG_MS / 2, t.current().getCurrentPositionRaw(), 1000);

		// Previous from a, the first song, wraps to c, and next from c wraps back to a.
		activity.findViewById(R.id.musicplayer_pre_bt).performClick();
		waitFor(() -> "c.mp3".equals(t.playing()) && player().isPrepared());
		activity.findViewById(R.id.musicplayer_next_bt).performClick();
		waitFor(() -> "a.mp3".equals(t.playing()) && player().isPrepared());

		// Repeat-one replays a. In mode 2 the end of a leads to b, and repeat-all goes b, c, then
		// wraps to a.
		setMode(activity, IMusicPlayerActivity.AUDIO_REPEAT_ONE);
		playToEnd();
		assertEquals("a.mp3", t.playing());
		setMode(activity, 2);
		playToEnd();
		assertEquals("b.mp3", t.playing());
		setMode(activity, IMusicPlayerActivity.AUDIO_REPEAT_ALL);
		playToEnd();
		playToEnd();
		assertEquals("a.mp3", t.playing());
		setMode(activity, IMusicPlayerActivity.AUDIO_REPEAT_RANDOM);
		// The random choice is not asserted, only that a next song got prepared.
		playToEnd();
		// In mode 2, once c, the last song, ends, the screen finishes and the player is released.
		setMode(activity, 2);
		player().setCurIndex(1);
		activity.findViewById(R.id.musicplayer_next_bt).performClick();
		waitFor(() -> "c.mp3".equals(t.playing()) && player().isPrepared());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		assertTrue(activity.isFinishing());
		assertFalse(player().isInitPlayer());
	}

	@Test
	public void aGroupBecomesThePlayListAndASongLeavesItAfterAsking() throws Exception {
		IMusicPlayerActivity activity = openAll(1);
		MusicSQLManager db = MusicSQLManager.getInstance();
		String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		int other = MusicConstants.GroupType.OtherGroupType.getGroupType();
		// Road holds c then a, and b alone is put in the Love group.
		db.addGroupList(other, "Road", uuid);
		db.addSongList2Group(Arrays.asList(db.getSongInfo("c"), db.getSongInfo("a")), other, "Road");
		db.addSongList2Group(Arrays.asList(db.getSongInfo("b")), MusicConstants.GroupType.LoveGroupType.getGroupType(), "Love");

		ViewPager pager = activity.findViewById(R.id.vp_musicplayer);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// The second page of the pager holds the group list.
		ListView groups = (ListView) pager.getChildAt(1);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			View row = groups.getAdapter().getView(i, null, groups);
			rows.add(((TextView) row.findViewById(android.R.id.text1)).getText() + ": " + ((TextView) row.findViewById(android.R.id.text2)).getText());
		}
		// All songs lists b first because b was the song opened.
		assertEquals(Arrays.asList("All songs (3): b, a, c", "Love (1): b", "Road (2): c, a"), rows);
		// Choosing Road, at position 2, makes its songs the play list and its name the title, and
		// the pager goes back to the first page.
		groups.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("c.mp3", "a.mp3"), playList());
		assertEquals("Playing(Road)", text(activity, R.id.tv_topBar_showTitle));
		assertEquals(0, pager.getCurrentItem());

		ListView songs = activity.findViewById(R.id.lv_current_play);
		assertEquals(2, songs.getAdapter().getCount());
		// In multi-select, a tick on the second row (a) and a tap on remove ask first; the group
		// keeps both songs until the dialog's OK is tapped.
		activity.findViewById(R.id.tv_topBar_multi_select).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		activity.findViewById(R.id.tv_current_play_remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Remove \"a\" from \"Road\"?", ((TextView) dialog.findViewById(R.id.tv_remove_music_msg)).getText().toString());
		assertEquals(2, db.getGrooupMusics(uuid, db.getGroupId(other, "Road", uuid)).size());
		dialog.findViewById(R.id.tv_remove_music_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("c"), names(db.getGrooupMusics(uuid, db.getGroupId(other, "Road", uuid))));
		assertEquals(Arrays.asList("c.mp3"), playList());
		assertEquals(1, songs.getAdapter().getCount());

		// Removing c, Road's last song, returns the pager to the group page, and the play list
		// falls back to All songs in its order b, a, c.
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		activity.findViewById(R.id.tv_current_play_remove).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove_music_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList("b.mp3", "a.mp3", "c.mp3"), playList());
	}

	@Test
	public void aCustomGroupLargerThanThePlayListBecomesIt() throws Exception {
		IMusicPlayerActivity activity = openAll(0);
		MusicSQLManager db = MusicSQLManager.getInstance();
		String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		// d reuses a's file node under a new name and path, so Road ends up with four songs
		// against a play list of three.
		FileNode d = db.getSongInfo("a").getFileNode();
		d.setFileName("d.mp3");
		d.setFileDevPath("/Disk1/d.mp3");
		db.add2SongList("d", MusicPlayerTestSupport.url("d.mp3"), uuid, d);
		int other = MusicConstants.GroupType.OtherGroupType.getGroupType();
		db.addGroupList(other, "Road", uuid);
		db.addSongList2Group(db.getAllSongsList(), other, "Road");

		ViewPager pager = activity.findViewById(R.id.vp_musicplayer);
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		((ListView) pager.getChildAt(1)).performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, playList().size());
		assertEquals("Playing(Road)", text(activity, R.id.tv_topBar_showTitle));
	}

	@Test
	public void aClosedPlayerLeavesNoTimerNorObserverBehind() throws Exception {
		freshDisk(); // a restarted process: the player leaves at once
		Robolectric.buildActivity(IMusicPlayerActivity.class).setup().destroy();

		// Threads are recorded before opening, so only Timer- threads started by this player
		// count.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		openAll(0);
		t.controller.pause().stop().destroy();
		// After destroy, no observer of Settings.System and no data observer is left, and every
		// Timer- thread the player started must end.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
		assertTrue(dataObservers().isEmpty());
		waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread)));
	}

	@Test
	public void theMusicIconResumesTheSongAndTheCheckDropsSongsGoneFromTheDisk() throws Exception {
		IMusicPlayerActivity first = openAll(1);
		ShadowMediaPlayer playing = t.current();
		// After leaving by the back button, the music icon reopens the screen on the same media
		// player, still playing b.
		first.findViewById(R.id.iv_topBar_backbtn).performClick();
		t.home.findViewById(R.id.iv_music_icon).performClick();
		IMusicPlayerActivity again = t.open(shadowOf(t.home).getNextStartedActivity());
		waitFor(() -> text(again, R.id.tv_controlbar_songname).equals("b"));
		assertEquals("Playing(All songs)", text(again, R.id.tv_topBar_showTitle));
		assertSame(playing, t.current());
		assertTrue(player().getMusicStatus());

		// The close broadcast releases the player, so the next open has to restore it from what
		// was stored.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ActionMiniPlayerClose"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player().isInitPlayer());
		// c is deleted from the disk, and the reopened screen restores b paused. The check drops c
		// from the database later, leaving All songs as b, a.
		new File(t.disk, "c.mp3").delete();
		t.home.findViewById(R.id.iv_music_icon).performClick();
		IMusicPlayerActivity restored = t.open(shadowOf(t.home).getNextStartedActivity());
		assertEquals("b.mp3", t.playing());
		waitFor(() -> text(restored, R.id.tv_controlbar_songname).equals("b"));
		assertFalse(player().getMusicStatus());
		assertEquals(R.drawable.music_player_pause_btn, image(restored, R.id.musicplayer_stop_or_start_bt));
		MusicSQLManager db = MusicSQLManager.getInstance();
		waitFor(() -> db.getSongInfo("c") == null);
		assertEquals(Arrays.asList("b", "a"), names(db.getAllSongsList()));
	}
}
