/*
 * Lists the current disk's groups as two-line rows, a name with its song count over the song
 * names, and hands the tapped group's songs to the activity. loadGroups rebuilds the parallel
 * lists mGroups and mGroupSongs together with the adapter, so a row's position indexes both. It
 * runs on each resume and whenever the page becomes visible.
 */
package com.SelvoTro.newmusicplayer.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newmusicplayer.utils.MusicConstants;
import com.renvenix.UStorageDeviceCommandAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page 1 of the music player: the groups of the disk (All, Love and the user's), each with its
 * songs; a tap makes the group the play list.
 */
public class MusicGroupListFragment extends Fragment {
	private ListView mListView;
	private final List<MusicGroupInfo> mGroups = new ArrayList<MusicGroupInfo>();
	private final List<List<SongsInfo>> mGroupSongs = new ArrayList<List<SongsInfo>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mListView = new ListView(getContext());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		return mListView;
	}

	@Override
	public void onResume() {
		super.onResume();
		loadGroups();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView, when there is no list to fill yet.
		if (isVisibleToUser && mListView != null) {
			loadGroups();
		}
	}

	private void loadGroups() {
		// The device serial is the uuid that every group and song lookup below filters on.
		String uuid = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		mGroups.clear();
		mGroupSongs.clear();
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (MusicGroupInfo group : MusicSQLManager.getInstance().getGroupList(uuid)) {
			List<SongsInfo> songs = MusicSQLManager.getInstance().getGrooupMusics(uuid, group.getGroupId());
			mGroups.add(group);
			mGroupSongs.add(songs);
			StringBuilder names = new StringBuilder();
			for (SongsInfo song : songs) {
				names.append(names.length() == 0 ? "" : ", ").append(song.getSongName());
			}
			Map<String, String> row = new HashMap<String, String>();
			// A group "Love" with songs A and B shows "Love (2)" over "A, B".
			row.put("name", group.getGroupName() + " (" + songs.size() + ")");
			row.put("songs", names.toString());
			rows.add(row);
		}
		mListView.setAdapter(new SimpleAdapter(getContext(), rows, android.R.layout.simple_list_item_2,
				new String[]{"name", "songs"}, new int[]{android.R.id.text1, android.R.id.text2}));
	}

	private void choose(int position) {
		MusicGroupInfo group = mGroups.get(position);
		List<SongsInfo> songs = mGroupSongs.get(position);
		// An empty group is never made the play list.
		if (songs.isEmpty()) {
			return;
		}
		IMusicPlayerActivity player = (IMusicPlayerActivity) getActivity();
		// The activity must implement IMusicPlayerActivity. Only the All and Love types have their
		// own calls; every other type is a user group, and the group is passed along too.
		if (group.getGroupType() == MusicConstants.GroupType.AllGroupType.getGroupType()) {
			player.changAllMusicPage(songs);
		} else if (group.getGroupType() == MusicConstants.GroupType.LoveGroupType.getGroupType()) {
			player.changLoveMusicPage(songs);
		} else {
			player.changOurMusicPage(songs, group);
		}
	}
}
