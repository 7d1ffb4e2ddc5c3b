/*
 * Tests the detail screen and the notification mini player against the same player the music
 * screen uses. Each test first plays b of [a, b, c] through MusicPlayerTestSupport. It then drives
 * playback from the detail screen or by sending the mini player's broadcasts, and checks the
 * shared player and both screens' play buttons. The last test checks that a pause sent from the
 * notification survives a buffering update.
 */
package com.SelvoTro.newmusicplayer;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import pny.wd.activities.R;

import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.image;
import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.player;
import static com.SelvoTro.newmusicplayer.MusicPlayerTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

@RunWith(RobolectricTestRunner.class)
public class MusicDetailPlayActicityTest {
	private final MusicPlayerTestSupport t = new MusicPlayerTestSupport();

	/** Plays b of the list [a, b, c]; the play list (All) is then [b, a, c]. */
	private IMusicPlayerActivity playB() throws Exception {
		t.online("a.mp3", "b.mp3", "c.mp3");
		IMusicPlayerActivity activity = t.openFromList(1);
		// The singer text is waited for as well, so the song's metadata has been loaded before any
		// test acts.
		waitFor(() -> player().getDataSize() == 3 && text(activity, R.id.tv_controlbar_singer).equals("Artist b.mp3"));
		return activity;
	}

	private static void broadcast(String action) {
		// The main looper is idled after sending, so the receivers have run before the caller
		// asserts.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theDetailScreenShowsAndDrivesTheSamePlayer() throws Exception {
		IMusicPlayerActivity activity = playB();
		activity.findViewById(R.id.playing_music_photo).performClick();
		// The photo tap starts the detail screen for a result, and the test builds it from that
		// same intent.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		MusicDetailPlayActicity detail = Robolectric.buildActivity(MusicDetailPlayActicity.class, intent).setup().get();
		assertEquals("b.mp3", text(detail, R.id.music_name_tx));
		assertEquals("Artist b.mp3", text(detail, R.id.artist_name_tx));
		// The detail screen shows ic_music_play while the song plays and ic_new_music_pouse once
		// it is paused.
		assertEquals(R.drawable.ic_music_play, image(detail, R.id.stop_or_start_bt));
		waitFor(() -> text(detail, R.id.all_time_tx).equals("01:00"));

		// Next from b in the play list [b, a, c] goes to a.
		detail.findViewById(R.id.next_bt).performClick();
		waitFor(() -> "a.mp3".equals(t.playing()) && player().isPrepared() && text(detail, R.id.music_name_tx).equals("a.mp3"));
		detail.findViewById(R.id.stop_or_start_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player().getMusicStatus());
		assertEquals(R.drawable.ic_new_music_pouse, image(detail, R.id.stop_or_start_bt));
		// A pause made on the detail screen also changes the music screen's play button.
		assertEquals(R.drawable.music_player_pause_btn, image(activity, R.id.musicplayer_stop_or_start_bt));
		detail.findViewById(R.id.iv_topBar_backbtn).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theMiniPlayerButtonsActFromTheHomeScreen() throws Exception {
		IMusicPlayerActivity activity = playB();
		// The notification is checked only after one second of main-looper time has passed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(IMusicPlayerActivity.NOTIFICATION_ID));

		// Next moves b to a and last moves back to b; each wait also needs the player playing and
		// the control bar name updated.
		broadcast("ActionMiniPlayerNext");
		waitFor(() -> "a.mp3".equals(t.playing()) && player().getMusicStatus() && text(activity, R.id.tv_controlbar_songname).equals("a"));
		broadcast("ActionMiniPlayerLast");
		waitFor(() -> "b.mp3".equals(t.playing()) && player().getMusicStatus() && text(activity, R.id.tv_controlbar_songname).equals("b"));
		broadcast("ActionMiniPlayerPlayOrPause");
		assertFalse(player().getMusicStatus());
		assertEquals(R.drawable.music_player_pause_btn, image(activity, R.id.musicplayer_stop_or_start_bt));
		broadcast("ActionMiniPlayerPlayOrPause");
		assertTrue(player().getMusicStatus());

		// Close removes the notification, finishes the music screen and releases the player.
		broadcast("ActionMiniPlayerClose");
		assertNull(shadowOf(notifications).getNotification(IMusicPlayerActivity.NOTIFICATION_ID));
		assertTrue(activity.isFinishing());
		assertFalse(player().isInitPlayer());
	}

	@Test
	public void aPauseFromTheNotificationStaysWhenTheBufferCatchesUp() throws Exception {
		IMusicPlayerActivity activity = playB();
		broadcast("ActionMiniPlayerPlayOrPause");
		assertFalse(player().getMusicStatus());
		// need_resume_play is set to 1 and a buffering update of 100 percent is given, and the
		// pause made through the notification must still hold.
		IMusicPlayerActivity.need_resume_play = 1;
		activity.onBufferingUpdate(null, 100);
		assertFalse(player().getMusicStatus());
	}
}
