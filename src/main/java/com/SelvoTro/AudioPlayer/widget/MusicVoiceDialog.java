/*
 * Raises or lowers the music stream by one step per call and shows the resulting level in a
 * horizontal bar. Every step restarts a two-second timer that dismisses the dialog.
 */
package com.SelvoTro.AudioPlayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.ProgressBar;

import pny.wd.activities.R;

/**
 * The music volume: each step raises or lowers it by one and shows the level; it closes by itself
 * two seconds after the last step.
 */
public class MusicVoiceDialog extends Dialog {
	private final AudioManager mAudioManager;
	private final ProgressBar mLevel;
	private final Runnable mClose = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public MusicVoiceDialog(Context context) {
		super(context, R.style.wdDialog);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mLevel = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The bar uses the stream's own range, so progress equals the volume index.
		mLevel.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		mLevel.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
		setContentView(mLevel);
	}

	public void addVoice() {
		step(AudioManager.ADJUST_RAISE);
	}

	public void subVoice() {
		step(AudioManager.ADJUST_LOWER);
	}

	private void step(int direction) {
		// Flag 0 asks for no system volume panel, since this dialog shows the level itself.
		mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
		// The volume is read back after adjusting, so at the top or bottom the bar stays at the
		// real limit.
		mLevel.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The pending close is removed first, so steps at 0 s and 1.5 s close the dialog at 3.5 s.
		mLevel.removeCallbacks(mClose);
		mLevel.postDelayed(mClose, 2000);
	}
}
