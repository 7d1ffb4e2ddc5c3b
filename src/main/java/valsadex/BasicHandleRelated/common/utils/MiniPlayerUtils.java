package valsadex.BasicHandleRelated.common.utils;

import android.content.Context;

import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The controls of the notification mini player, applied to the app's one player.
 */
public class MiniPlayerUtils {
	public static void stop() {
		MusicPlayerInstance.getInstance().stopMusic();
	}

	public static void playpause(Context context) {
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		if (player.getMusicStatus()) {
			player.pauseMusic();
		} else {
			player.playMusic();
		}
	}

	public static void pauseMusicPlay(Context context) {
		MusicPlayerInstance.getInstance().pauseMusic();
	}

	/** Next or previous song of the play list; the list comes with the music player. */
	public static void playMusic(boolean next, Context context) {
	}

	/** Stops the mini player's notification service; the service comes with the music player. */
	public static void stopListenerService(Context context) {
	}
}
