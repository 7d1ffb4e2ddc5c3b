/*
 * A single shared holder for what the player shows of the current song. Each setter stores its
 * value and then posts an empty message with the matching code to the attached handler, if there
 * is one; the screen then reads the new value through the getter. Until something is set, the
 * texts are empty or "00:00". While no handler is attached, changes are stored without notice.
 */
package com.SelvoTro.newmusicplayer.utils;

import android.graphics.Bitmap;
import android.os.Handler;

import com.SelvoTro.newmusicplayer.MusicDetailPlayActicity;

/**
 * What the player shows of the song now (name, singer, album, picture, times, progress), kept for
 * the detail screen; each change is told to the handler set (the detail screen's), by the codes of
 * MusicDetailPlayActicity.UPDATA_*.
 */
public class MusicDatarTempSave {
	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static MusicDatarTempSave instance;
	/**
	 * Stays null until setmHandler is called; while it is null, notify sends nothing.
	 */
	private Handler mHandler;
	private String mSongName = "";
	private String mSingerName = "";
	private String mAlbumName = "";
	private String mArtName = "";
	private Bitmap mThumb;
	private String mUsed = "00:00";
	private int mProcess;
	private String mAllTime = "00:00";

	public static synchronized MusicDatarTempSave getInstance() {
		if (instance == null) {
			instance = new MusicDatarTempSave();
		}
		return instance;
	}

	/**
	 * The message carries only the code and no value, so the receiver must read the current value
	 * through the getter; several quick changes may therefore show only the latest value.
	 */
	private void notify(int what) {
		if (mHandler != null) {
			mHandler.sendEmptyMessage(what);
		}
	}

	public Handler getmHandler() {
		return mHandler;
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	public String getmSongName() {
		return mSongName;
	}

	public void setmSongName(String songName) {
		mSongName = songName;
		notify(MusicDetailPlayActicity.UPDATA_SONG_NAME);
	}

	public String getmSingerName() {
		return mSingerName;
	}

	public String getmAlbumName() {
		return mAlbumName;
	}

	/**
	 * Singer and album share one code, so both are stored together before the single
	 * UPDATA_SINGER_NAME message.
	 */
	public void setmSingerName(String singerName, String albumName) {
		mSingerName = singerName;
		mAlbumName = albumName;
		notify(MusicDetailPlayActicity.UPDATA_SINGER_NAME);
	}

	public String getmArtName() {
		return mArtName;
	}

	public void setmArtName(String artName) {
		mArtName = artName;
		notify(MusicDetailPlayActicity.UPDATA_ART_NAME);
	}

	public Bitmap getmThumb() {
		return mThumb;
	}

	public void setmThumb(Bitmap thumb) {
		mThumb = thumb;
		notify(MusicDetailPlayActicity.UPDATA_MUSIC_THUMB);
	}

	public String getmUsed() {
		return mUsed;
	}

	public void setmUsed(String used) {
		mUsed = used;
		notify(MusicDetailPlayActicity.UPDATA_MUSIC_USED);
	}

	public int getProcess() {
		return mProcess;
	}

	public void setProcess(int process) {
		// The value is stored as given; no range is enforced here.
		mProcess = process;
		notify(MusicDetailPlayActicity.UPDATA_MUSIC_PROCESS);
	}

	public String getmAllTime() {
		return mAllTime;
	}

	public void setmAllTime(String allTime) {
		mAllTime = allTime;
		notify(MusicDetailPlayActicity.UPDATA_MUSIC_ALL);
	}
}
