package com.SelvoTro.newmusicplayer;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.DlnaSlideBaseframe.DlnaShowFileListActivity;
import com.SelvoTro.HomePage.HomePageSmartHDDActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.DeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

/**
 * The music player's tests: a disk with songs, the home screen online, the music list, and the
 * shadow media players the app makes (each song 60 s long, by "Artist <name>").
 */
class MusicPlayerTestSupport {
	static final int SONG_MS = 60000;
	final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
	File disk;
	private String[] mSongs;
	HomePageSmartHDDActivity home;
	/** The player opened last. */
	ActivityController<IMusicPlayerActivity> controller;

	/** The disk online with these songs, the list showing them in this order. */
	void online(String... songs) throws Exception {
		mSongs = songs;
		disk = new File(freshDisk("Disk1"), "Disk1");
		for (int i = 0; i < songs.length; i++) {
			File file = new File(disk, songs[i]);
			Files.write(file.toPath(), new byte[16]);
			file.setLastModified(1500000000000L - i * 60000L);
		}
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		waitFor(() -> home.findViewById(R.id.tv_homeView_top_connectStatus_tip).isSelected());
		for (String song : songs) {
			DataSource source = DataSource.toDataSource(url(song));
			ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(SONG_MS, 10));
			ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Artist " + song);
		}
	}

	/** The song's address on the disk's own HTTP server. */
	static String url(String song) {
		DeviceInfoBean device = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean();
		return "http://" + device.getDeviceIP() + ":" + device.getPort() + "/Disk1/" + song.replace(" ", "%20");
	}

	/** Taps the song at this place of the home screen's music list; the player it opens. */
	IMusicPlayerActivity openFromList(int position) throws Exception {
		MainFrameHandleInstance.getInstance().showAudioActivity(home);
		DlnaShowFileListActivity list = Robolectric.buildActivity(DlnaShowFileListActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		AbsListView songs = list.findViewById(R.id.dlna_filelist_listview);
		waitFor(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > position);
		songs.performItemClick(null, position, position);
		return open(shadowOf(list).getNextStartedActivity());
	}

	IMusicPlayerActivity open(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(IMusicPlayerActivity.class, intent).setup();
		IMusicPlayerActivity player = controller.get();
		waitFor(() -> MusicPlayerInstance.getInstance().isPrepared());
		return player;
	}

	/** The media player playing now. */
	ShadowMediaPlayer current() {
		return players.get(players.size() - 1);
	}

	/** The song the player was given last. */
	String playing() {
		for (String song : mSongs) {
			if (DataSource.toDataSource(url(song)).equals(current().getDataSource())) {
				return song;
			}
		}
		return null;
	}

	static MusicPlayerInstance player() {
		return MusicPlayerInstance.getInstance();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int image(android.app.Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
