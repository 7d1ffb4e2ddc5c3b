/*
 * Compares the music stream volume, on each settings change, with the last one seen and sends the
 * handler an increase or reduce message; onChange runs on that handler's thread.
 */
package valsadex.UILogicHandleRelated.AudioPlayer.logic;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;

/**
 * Hears the system settings change and tells the music player whether the music volume went up
 * (HANDLER_INCREASE_VOICE) or down (HANDLER_REDUCE_VOICE).
 */
public class SettingsContentObserver extends ContentObserver {
	private final AudioManager mAudioManager;
	private final Handler mHandler;
	private int mVolume;

	public SettingsContentObserver(Context context, Handler handler) {
		super(handler);
		mHandler = handler;
		mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
		// The level at construction, so the first change is compared with it.
		mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onChange(boolean selfChange) {
		int volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// An unchanged volume (another setting changed) sends nothing.
		if (volume > mVolume) {
			mHandler.sendEmptyMessage(IMusicPlayerActivity.HANDLER_INCREASE_VOICE);
		} else if (volume < mVolume) {
			mHandler.sendEmptyMessage(IMusicPlayerActivity.HANDLER_REDUCE_VOICE);
		}
		// Kept after every change, so one change from 5 to 7 sends a single increase.
		mVolume = volume;
	}
}
