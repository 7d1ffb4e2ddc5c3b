/*
 * Backs the play list rows from mSongsInfoList. It compares each song's name with mCurPlaySong to
 * mark the playing row, and only that row shows mSinger and mMusicBitmap. Ticks are kept in
 * mSelected as positions, and both setmSongsInfoList and setEdit clear them, so a position never
 * points into a different list.
 */
package com.SelvoTro.newmusicplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.newmusicplayer.bean.SongsInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pny.wd.activities.R;

/**
 * The songs of the group being played: the song playing is marked, with its picture and singer;
 * in edit mode each song has a tick.
 */
public class CurrentPlayAdapter extends BaseAdapter {
	private final Context mContext;
	private List<SongsInfo> mSongsInfoList = new ArrayList<SongsInfo>();
	private String mCurPlaySong = "";
	private String mSinger = "";
	private Bitmap mMusicBitmap;
	private boolean mEdit;
	private final Set<Integer> mSelected = new HashSet<Integer>();

	public CurrentPlayAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Does not notify the list, so callers that change a list already on screen must call
	 * notifyDataSetChanged afterwards.
	 */
	public void setmSongsInfoList(List<SongsInfo> songsInfoList) {
		mSongsInfoList = songsInfoList;
		mSelected.clear();
	}

	public void setCurPlaySong(String songName) {
		mCurPlaySong = songName;
		notifyDataSetChanged();
	}

	public void setSinger(String singer) {
		mSinger = singer;
		notifyDataSetChanged();
	}

	public void setMusicBitmap(Bitmap bitmap) {
		mMusicBitmap = bitmap;
		notifyDataSetChanged();
	}

	public int getCurPlayPosition() {
		// Songs match by name, so when two songs share a name the first one's position is
		// returned; -1 means none matched.
		for (int i = 0; i < mSongsInfoList.size(); i++) {
			if (mSongsInfoList.get(i).getSongName().equals(mCurPlaySong)) {
				return i;
			}
		}
		return -1;
	}

	public void setEdit(boolean edit) {
		mEdit = edit;
		mSelected.clear();
		notifyDataSetChanged();
	}

	public void toggleSelected(int position) {
		// remove returns false when the position was not ticked, so a single call flips it either
		// way.
		if (!mSelected.remove(position)) {
			mSelected.add(position);
		}
		notifyDataSetChanged();
	}

	/** Ticks all songs, or none when all were ticked; true when all are ticked now. */
	public boolean selectAll() {
		// With 5 songs and 2 ticked, all is true and positions 0 to 4 get ticked; with all 5
		// ticked it is false and none stay ticked; an empty list returns false.
		boolean all = mSelected.size() < mSongsInfoList.size();
		mSelected.clear();
		for (int i = 0; all && i < mSongsInfoList.size(); i++) {
			mSelected.add(i);
		}
		notifyDataSetChanged();
		return all;
	}

	/** The first song ticked, or null. */
	public SongsInfo getFirstSelected() {
		// Walks positions in list order because a HashSet has no order, so the lowest ticked
		// position wins.
		for (int i = 0; i < mSongsInfoList.size(); i++) {
			if (mSelected.contains(i)) {
				return mSongsInfoList.get(i);
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return mSongsInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mSongsInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are reused, so every field below is set on each call, which also clears what a
		// previous row left behind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_current_play, parent, false);
		}
		SongsInfo song = mSongsInfoList.get(position);
		boolean playing = song.getSongName().equals(mCurPlaySong);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_current_play_select);
		check.setVisibility(mEdit ? View.VISIBLE : View.GONE);
		check.setChecked(mSelected.contains(position));
		ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_current_play_thumb);
		if (playing && mMusicBitmap != null) {
			thumb.setImageBitmap(mMusicBitmap);
		} else {
			thumb.setImageResource(R.drawable.ic_musicplay_bg);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_current_play_name);
		name.setText(song.getSongName());
		name.setSelected(playing);
		TextView singer = (TextView) convertView.findViewById(R.id.tv_current_play_singer);
		singer.setText(playing ? mSinger : "");
		return convertView;
	}
}
