/*
 * Shows the play list in a ListView and turns taps into messages to the hosting activity's audio
 * handler: play a position, or share or remove the first ticked song. The activity must implement
 * IMusicPlayerActivity. onAttach hands it this page's adapter and UI handler, and later updates
 * arrive as messages on that handler, which switch edit mode, tick rows, replace the list or
 * follow the song playing. Edit mode lives in the static isEdit, which every instance shares and
 * onDestroy resets.
 */
package com.SelvoTro.newmusicplayer.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.adapter.CurrentPlayAdapter;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * Page 0 of the music player: the songs of the group being played. A tap plays a song, a long
 * press starts edit mode, where the ticked song can be shared or removed from the group.
 */
public class CurrentPlayFragment extends Fragment {
	private static boolean isEdit = false;
	private CurrentPlayAdapter mAdapter;
	private List<SongsInfo> mSongs = new ArrayList<SongsInfo>();
	private ListView mListView;
	private View mEditBar;

	public static boolean getIsEdit() {
		return isEdit;
	}

	private IMusicPlayerActivity player() {
		return (IMusicPlayerActivity) getActivity();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mAdapter = new CurrentPlayAdapter(context);
		mAdapter.setmSongsInfoList(mSongs);
		mAdapter.setCurPlaySong(MusicPlayerInstance.getInstance().getCurMusicName());
		player().setCurrentAdapter(mAdapter);
		player().setUiHandler(mUiHandler);
		// Tells the activity whether the list is empty; mSongs is still empty here unless
		// updataSongList ran first.
		Message.obtain(player().getmAudioHandle(), IMusicPlayerActivity.MULTI_TV_IS_HIDE, mSongs.isEmpty()).sendToTarget();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_current_play, container, false);
		mListView = (ListView) view.findViewById(R.id.lv_current_play);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// In edit mode a tap ticks or unticks the row; otherwise the position goes out as
				// arg1 of AUDIO_CURRENT_PLAY.
				if (isEdit) {
					mAdapter.toggleSelected(position);
				} else {
					player().getmAudioHandle().obtainMessage(IMusicPlayerActivity.AUDIO_CURRENT_PLAY, position, 0).sendToTarget();
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				if (!isEdit) {
					// Sends what 100 to the audio handler instead of entering edit mode here; the
					// UI handler below reads 100 as entering edit. Returning true consumes the
					// press, so no tap follows it.
					player().getmAudioHandle().sendEmptyMessage(100);
				}
				return true;
			}
		});
		mEditBar = view.findViewById(R.id.ll_current_play_edit);
		TextView share = (TextView) view.findViewById(R.id.tv_current_play_share);
		share.setText(Strings.getString(R.string.EditModel_ToolBtn_Title_Share, getContext()));
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first ticked song is shared; when none is ticked, nothing is sent.
				SongsInfo song = mAdapter.getFirstSelected();
				if (song != null) {
					player().getmAudioHandle().obtainMessage(IMusicPlayerActivity.SHARE_MUSIC, song.getFileNode()).sendToTarget();
				}
			}
		});
		TextView remove = (TextView) view.findViewById(R.id.tv_current_play_remove);
		remove.setText(Strings.getString(R.string.MusicPlay_Remove_Song_Button, getContext()));
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the song itself rather than its file node, and only the first ticked one.
				SongsInfo song = mAdapter.getFirstSelected();
				if (song != null) {
					player().getmAudioHandle().obtainMessage(IMusicPlayerActivity.REMOVE_MUSIC, song).sendToTarget();
				}
			}
		});
		setEdit(isEdit);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isEdit = false;
	}

	/** Shows these songs as the group being played. */
	public void updataSongList(List<SongsInfo> songs) {
		// Kept even before the adapter exists, so that onAttach shows it; songs must not be null,
		// because isEmpty is called on it below.
		mSongs = songs;
		if (mAdapter != null) {
			mAdapter.setmSongsInfoList(songs);
			mAdapter.notifyDataSetChanged();
		}
		if (getActivity() != null) {
			Message.obtain(player().getmAudioHandle(), IMusicPlayerActivity.MULTI_TV_IS_HIDE, songs.isEmpty()).sendToTarget();
		}
	}

	/**
	 * mEditBar is null until onCreateView finds it, and the adapter clears its ticks on every
	 * switch.
	 */
	private void setEdit(boolean edit) {
		isEdit = edit;
		mAdapter.setEdit(edit);
		if (mEditBar != null) {
			mEditBar.setVisibility(edit ? View.VISIBLE : View.GONE);
		}
	}

	@SuppressLint("HandlerLeak")
	private final Handler mUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 进入编辑
				setEdit(true);
				break;
			case 101:// 全选
				// msg.obj must be the select-all button, whose label becomes Cancel once all rows
				// are ticked.
				boolean all = mAdapter.selectAll();
				((TextView) msg.obj).setText(Strings.getString(all ? R.string.App_Button_Cancel
						: R.string.Explorer_Button_File_Operate_Select_All, getContext()));
				break;
			case 102:// 退出编辑
				setEdit(false);
				break;
			case 103:// 歌手
				mAdapter.setSinger((String) msg.obj);
				break;
			case 104:// 换歌单
			case 106:// 歌曲移出歌单后
				updataSongList((List<SongsInfo>) msg.obj);
				break;
			case 107:// 随机换歌
				// Re-reads the song name from the player and scrolls to its row when it is in the
				// list.
				mAdapter.setCurPlaySong(MusicPlayerInstance.getInstance().getCurMusicName());
				if (mListView != null && mAdapter.getCurPlayPosition() >= 0) {
					mListView.setSelection(mAdapter.getCurPlayPosition());
				}
				break;
			default:
				break;
			}
		}
	};
}
