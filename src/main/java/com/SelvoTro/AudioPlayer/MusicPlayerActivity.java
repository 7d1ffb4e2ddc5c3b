package com.SelvoTro.AudioPlayer;

import android.app.Activity;

/**
 * The name under which the home page tests for the music player screen; the player itself is
 * com.SelvoTro.newmusicplayer.IMusicPlayerActivity, to which the check moves when it comes in.
 */
public class MusicPlayerActivity extends Activity {
}
