package valsadex.UILogicHandleRelated.AudioPlayer.handler;

import android.media.MediaPlayer;

/**
 * The one audio player of the app, shared by the player screens, the mini player and the home
 * page's music icon.
 */
public class MusicPlayerInstance {
	private static MusicPlayerInstance instance;
	private MediaPlayer mMediaPlayer;

	public static synchronized MusicPlayerInstance getInstance() {
		if (instance == null) {
			instance = new MusicPlayerInstance();
		}
		return instance;
	}

	public boolean isInitPlayer() {
		return mMediaPlayer != null;
	}

	/** True while playing. */
	public boolean getMusicStatus() {
		return mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	public void playMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.start();
		}
	}

	public void pauseMusic() {
		if (getMusicStatus()) {
			mMediaPlayer.pause();
		}
	}

	public void stopMusic() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}
}
