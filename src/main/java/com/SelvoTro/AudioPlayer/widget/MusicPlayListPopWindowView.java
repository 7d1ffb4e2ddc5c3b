/*
 * Shows the play list as a half-screen pop-up and turns taps into messages for the player's
 * handler. The adapter holds the list and the marked position. showPopupWindow replaces the list
 * with the player's current data, marks the current song and redraws before showing, so the
 * constructor's list is shown only until the first call. A tap posts the play message and closes
 * the window, while a long press posts the remove message and leaves it open.
 */
package com.SelvoTro.AudioPlayer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

/**
 * The play list as a pop-up: a tap plays the song (AUDIO_CURRENT_PLAY), a long press takes it out
 * of the list (AUDIO_REMOVE), each with its index in arg1.
 */
public class MusicPlayListPopWindowView extends PopupWindow {
	private final MusicPlayListAdapter mMusicPlayListAdapter;

	/** The songs of the play list, the one at the current position marked. */
	public static class MusicPlayListAdapter extends BaseAdapter {
		/**
		 * Set directly by the enclosing class: the constructor's list at first, then the player's
		 * data on each showPopupWindow.
		 */
		private List<FileNode> mList;
		/**
		 * The row at this index is drawn in blue; an index outside the list marks no row.
		 */
		private int mCurPosition;

		public void setCurPosition(int position) {
			mCurPosition = position;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as a TextView, the only kind of row this adapter creates.
			TextView row = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
			row.setPadding(24, 24, 24, 24);
			row.setText(UtilTools.getUTF8CodeInfoFromURL(mList.get(position).getFileName()));
			// The colour is set on every bind, so a recycled row that was blue turns black again.
			row.setTextColor(position == mCurPosition ? Color.BLUE : Color.BLACK);
			return row;
		}
	}

	public MusicPlayListPopWindowView(Context context, final Handler audioHandler, ArrayList<FileNode> playList) {
		super(context);
		mMusicPlayListAdapter = new MusicPlayListAdapter();
		mMusicPlayListAdapter.mList = playList;
		ListView list = new ListView(context);
		list.setAdapter(mMusicPlayListAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				audioHandler.obtainMessage(IMusicPlayerActivity.AUDIO_CURRENT_PLAY, position, 0).sendToTarget();
				dismiss();
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				audioHandler.obtainMessage(IMusicPlayerActivity.AUDIO_REMOVE, position, 0).sendToTarget();
				// Returning true consumes the long press, so the same touch does not also fire the
				// tap and play the song.
				return true;
			}
		});
		setContentView(list);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Half the screen height in pixels; for example, a height of 1920 gives 960.
		setHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	public MusicPlayListAdapter getmMusicPlayListAdapter() {
		return mMusicPlayListAdapter;
	}

	/** Shows the player's list now above the anchor, the song at curIndex marked. */
	public void showPopupWindow(View anchor, int curIndex, int playMode) {
		// The list is swapped before notifyDataSetChanged, so the redraw shows the new entries and
		// the new mark.
		mMusicPlayListAdapter.mList = MusicPlayerInstance.getInstance().getData();
		mMusicPlayListAdapter.setCurPosition(curIndex);
		mMusicPlayListAdapter.notifyDataSetChanged();
		showAsDropDown(anchor);
	}
}
