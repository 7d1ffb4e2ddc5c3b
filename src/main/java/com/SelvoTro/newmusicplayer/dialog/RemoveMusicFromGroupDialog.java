/*
 * Builds a confirm dialog that names the song and the group. OK deletes the song's link to the
 * group through MusicSQLManager, first deleting the song's own row when the group is of the All
 * type, then posts REMOVE_MUSIC_BACK with the group to the given handler. Cancel only dismisses.
 */
package com.SelvoTro.newmusicplayer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;

import pny.wd.activities.R;

/**
 * Asks whether to take a song out of a group; on OK it does (out of the All group means out of the
 * songs kept) and tells the player (REMOVE_MUSIC_BACK, with the group), which closes it.
 */
public class RemoveMusicFromGroupDialog extends Dialog {

	public RemoveMusicFromGroupDialog(Context context, int themeResId, final SongsInfo song, final MusicGroupInfo group,
			final Handler handler) {
		super(context, themeResId);
		setContentView(R.layout.dialog_remove_music);
		((TextView) findViewById(R.id.tv_remove_music_msg)).setText(String.format(
				Strings.getString(R.string.MusicPlay_Remove_Song_Msg, context), song.getSongName(), group.getGroupName()));
		TextView ok = (TextView) findViewById(R.id.tv_remove_music_ok);
		ok.setText(Strings.getString(R.string.Dialog_Btn_OK, context));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MusicSQLManager manager = MusicSQLManager.getInstance();
				if (group.getGroupType() == MusicConstants.GroupType.AllGroupType.getGroupType()) {
					// The song row is matched by the song's own uuid, while the link below is
					// matched by the group's uuid.
					manager.removeMusic2All(song.getSongId(), song.getUuid());
				}
				manager.removeSongFromGroup(group.getGroupId(), song.getSongId(), group.getUuid());
				// OK does not dismiss the dialog itself, and the database work runs on the click's
				// thread before the message is posted.
				Message.obtain(handler, IMusicPlayerActivity.REMOVE_MUSIC_BACK, group).sendToTarget();
			}
		});
		TextView cancel = (TextView) findViewById(R.id.tv_remove_music_cancel);
		cancel.setText(Strings.getString(R.string.Dialog_Btn_Cancel, context));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
