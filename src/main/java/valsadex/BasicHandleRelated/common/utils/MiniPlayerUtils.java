/*
 * Drives the app's one MusicPlayerInstance from the notification mini player and keeps the
 * notification in step with it. Each control changes the player first. It then broadcasts the
 * matching action so an open player screen can refresh, and redraws the notification where the
 * play state changed. startListenerService has to run before the first changePlayNotification on
 * Android 8 and later, because notifications there need an existing channel.
 */
package valsadex.BasicHandleRelated.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.userrecord.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The notification mini player (IMusicPlayerActivity.miniPlayerView, notification 7) and its
 * controls, applied to the app's one player; the music player screen, when open, hears of each
 * change by its broadcasts ("ActionPlayer...").
 */
public class MiniPlayerUtils {
	private static final String CHANNEL_ID = "music";

	public static void stop() {
		MusicPlayerInstance.getInstance().stopMusic();
	}

	public static void playpause(Context context) {
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		// getMusicStatus is true while playing, so the button pauses a playing song and resumes
		// otherwise.
		if (player.getMusicStatus()) {
			player.pauseMusic();
		} else {
			player.playMusic();
		}
		context.sendBroadcast(new Intent("ActionPlayerPlayBtnChange"));
		// Redrawn after the toggle so the icon shows the new state.
		changePlayNotification(context);
	}

	public static void pauseMusicPlay(Context context) {
		MusicPlayerInstance.getInstance().pauseMusic();
		context.sendBroadcast(new Intent("ActionPlayerPauseMusic"));
		changePlayNotification(context);
	}

	/** Next or previous song of the play list, round its ends. */
	public static void playMusic(boolean next, Context context) {
		MusicPlayerInstance player = MusicPlayerInstance.getInstance();
		// With no play list there is nothing to move to, so no broadcast goes out either.
		if (player.isNotData()) {
			return;
		}
		context.sendBroadcast(new Intent("ActionPlayerBtnEnable"));
		player.changeCurIndex(next);
		player.setPrepared(false);
		String path = UtilTools.getInfoUTF8toStr(player.getCurPath());
		// A streamed song's stored URL is rebuilt from the registered device's current IP and port
		// plus its device path, so it follows the device's present address.
		if (path.contains("http://")) {
			DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
			path = UtilTools.strSpaceConversionTo20("http://" + device.getDeviceIP() + ":" + device.getPort()
					+ UtilTools.getInfoUTF8toStr(player.getCurDevPath()));
		}
		player.prepareMusic(path);
		context.sendBroadcast(new Intent("ActionPlayerUpdateInfo"));
	}

	/** Readies the notification service for the mini player. */
	public static void startListenerService(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Low importance keeps the notification silent.
			manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					Strings.getString(R.string.Main_Label_Music, context), NotificationManager.IMPORTANCE_LOW));
		}
	}

	/** Takes the mini player away. */
	public static void stopListenerService(Context context) {
		manager(context).cancel(IMusicPlayerActivity.NOTIFICATION_ID);
	}

	/** Posts or updates the mini player, its play button showing the player's state. */
	public static void changePlayNotification(Context context) {
		RemoteViews view = IMusicPlayerActivity.miniPlayerView;
		// Nothing is posted until the player screen has created the mini player's view.
		if (view == null) {
			return;
		}
		view.setImageViewResource(R.id.mini_player_play, MusicPlayerInstance.getInstance().getMusicStatus()
				? R.drawable.draw_player_pause_bt_new : R.drawable.music_player_pause_btn);
		// Ongoing, so the user can't swipe the mini player away; posting under the same ID
		// replaces the earlier one.
		manager(context).notify(IMusicPlayerActivity.NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_musicplay_bg).setContent(view).setOngoing(true).build());
	}

	private static NotificationManager manager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
