/*
 * Keeps the music data in one SQLite database with four tables: songs, musicgroup, groupsong
 * linking the two by id, and cursong holding the last song played. A lazily created singleton
 * opens the database once, either through initDao or on first use with the application context,
 * and every query goes through db(). Disk serials pass through key before they are stored or
 * compared. queryInt returns -1 for no row, which the add methods use to skip duplicates.
 */
package com.SelvoTro.newmusicplayer.musichandler;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.bean.MusicGroupInfo;
import com.SelvoTro.newmusicplayer.bean.SongsInfo;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The music database: the songs played (the All list), the groups of each disk (All, Love and the
 * user's) with their songs, and the song last played.
 */
public class MusicSQLManager {
	/**
	 * The order here is the index order that querySongs reads, from id at 0 to isLocal at 6.
	 */
	private static final String SONG_COLUMNS = "s.id, s.songName, s.path, s.uuid, s.fileName, s.devPath, s.isLocal";
	private static MusicSQLManager instance;
	private SQLiteDatabase mDatabase;

	public static synchronized MusicSQLManager getInstance() {
		if (instance == null) {
			instance = new MusicSQLManager();
		}
		return instance;
	}

	public synchronized void initDao(Context context) {
		// A second call keeps the first database and its context.
		if (mDatabase != null) {
			return;
		}
		mDatabase = new SQLiteOpenHelper(context.getApplicationContext(), "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE cursong (uuid TEXT, songId INTEGER, groupId INTEGER)");
				db.execSQL("CREATE TABLE songs (id INTEGER PRIMARY KEY AUTOINCREMENT, songName TEXT, path TEXT, uuid TEXT,"
						+ " fileName TEXT, devPath TEXT, isLocal INTEGER)");
				db.execSQL("CREATE TABLE musicgroup (id INTEGER PRIMARY KEY AUTOINCREMENT, groupType INTEGER, groupName TEXT, uuid TEXT)");
				db.execSQL("CREATE TABLE groupsong (id INTEGER PRIMARY KEY AUTOINCREMENT, groupId INTEGER, songId INTEGER, uuid TEXT)");
			}

			// Version 1 with an empty onUpgrade, so the schema is made only by onCreate on a fresh
			// database.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	private SQLiteDatabase db() {
		if (mDatabase == null) {
			// Opens with the application context when initDao has not been called.
			initDao(WDApplication.getInstance());
		}
		return mDatabase;
	}

	/** A disk's serial number as stored; no disk is "". */
	private static String key(String uuid) {
		// Writes and lookups both pass through here, so a song or group saved with no disk is
		// found again by a lookup with no disk.
		return uuid == null ? "" : uuid;
	}

	private List<SongsInfo> querySongs(String sql, String... args) {
		List<SongsInfo> songs = new ArrayList<SongsInfo>();
		try (Cursor c = db().rawQuery(sql, args)) {
			while (c.moveToNext()) {
				// isLocal is stored as 1 or 0, so any other stored value reads as false.
				songs.add(new SongsInfo(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
						c.getString(5), c.getInt(6) == 1));
			}
		}
		return songs;
	}

	private int queryInt(String sql, String... args) {
		try (Cursor c = db().rawQuery(sql, args)) {
			// AUTOINCREMENT ids are positive, so -1 never clashes with a found id.
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/** The song of this name (the file name without the extension), or null. */
	public SongsInfo getSongInfo(String songName) {
		// Searches all disks, and the oldest row with that name wins.
		List<SongsInfo> songs = querySongs("SELECT " + SONG_COLUMNS + " FROM songs s WHERE s.songName = ? ORDER BY s.id LIMIT 1", songName);
		return songs.isEmpty() ? null : songs.get(0);
	}

	/** Adds a song to the All list, once per disk. */
	public synchronized void add2SongList(String songName, String path, String uuid, FileNode node) {
		// The check and the insert run under the instance lock, which the other synchronized
		// writers share; the same name on two disks gives two rows.
		if (queryInt("SELECT id FROM songs WHERE songName = ? AND uuid = ?", songName, key(uuid)) != -1) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("songName", songName);
		values.put("path", path);
		values.put("uuid", key(uuid));
		values.put("fileName", node.getFileName());
		values.put("devPath", node.getFileDevPath());
		values.put("isLocal", node.isFileIsLocal() ? 1 : 0);
		db().insert("songs", null, values);
	}

	/** Makes the group, unless the disk has it. */
	public synchronized void addGroupList(int groupType, String groupName, String uuid) {
		if (getGroupId(groupType, groupName, uuid) != -1) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("groupType", groupType);
		values.put("groupName", groupName);
		values.put("uuid", key(uuid));
		db().insert("musicgroup", null, values);
	}

	public List<SongsInfo> getAllSongsList() {
		return querySongs("SELECT " + SONG_COLUMNS + " FROM songs s ORDER BY s.id");
	}

	/** Puts the songs into the group of that kind and name of each song's disk, once each. */
	public synchronized void addSongList2Group(List<SongsInfo> songs, int groupType, String groupName) {
		for (SongsInfo song : songs) {
			// Each song's own disk picks the group, so one call can fill groups on several disks;
			// a song whose disk lacks the group, or that is already in it, is skipped.
			int groupId = getGroupId(groupType, groupName, song.getUuid());
			if (groupId == -1 || queryInt("SELECT id FROM groupsong WHERE groupId = ? AND songId = ?",
					String.valueOf(groupId), String.valueOf(song.getSongId())) != -1) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("groupId", groupId);
			values.put("songId", song.getSongId());
			values.put("uuid", key(song.getUuid()));
			db().insert("groupsong", null, values);
		}
	}

	/** The first group the song was put in (its disk's All group), or -1. */
	public int getGroupId2SongId(SongsInfo song) {
		return queryInt("SELECT groupId FROM groupsong WHERE songId = ? ORDER BY groupId LIMIT 1", String.valueOf(song.getSongId()));
	}

	public String getGroupName(String uuid, int groupId) {
		try (Cursor c = db().rawQuery("SELECT groupName FROM musicgroup WHERE id = ? AND uuid = ?",
				new String[]{String.valueOf(groupId), key(uuid)})) {
			// An unknown id, or a group that belongs to another disk, gives an empty name.
			return c.moveToFirst() ? c.getString(0) : "";
		}
	}

	/** The songs of a group, in the order they were put in. */
	public List<SongsInfo> getGrooupMusics(String uuid, int groupId) {
		// The inner join drops any link whose song row has been deleted.
		return querySongs("SELECT " + SONG_COLUMNS + " FROM groupsong g JOIN songs s ON s.id = g.songId"
				+ " WHERE g.groupId = ? AND g.uuid = ? ORDER BY g.id", String.valueOf(groupId), key(uuid));
	}

	/** The groups of a disk, in the order they were made. */
	public List<MusicGroupInfo> getGroupList(String uuid) {
		List<MusicGroupInfo> groups = new ArrayList<MusicGroupInfo>();
		try (Cursor c = db().rawQuery("SELECT id, groupType, groupName, uuid FROM musicgroup WHERE uuid = ? ORDER BY id",
				new String[]{key(uuid)})) {
			while (c.moveToNext()) {
				groups.add(new MusicGroupInfo(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3)));
			}
		}
		return groups;
	}

	public int getGroupId(int groupType, String groupName, String uuid) {
		return queryInt("SELECT id FROM musicgroup WHERE groupType = ? AND groupName = ? AND uuid = ?",
				String.valueOf(groupType), groupName, key(uuid));
	}

	/** The song last played, or null. */
	public CurrentPlayMusicInfo getCurSong() {
		try (Cursor cursor = db().rawQuery("SELECT uuid, songId, groupId FROM cursong LIMIT 1", null)) {
			if (cursor.moveToFirst()) {
				return new CurrentPlayMusicInfo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
			}
		}
		return null;
	}

	public synchronized void addCurrentPlaySong(String uuid, int songId, int groupId) {
		// Deleting every row first keeps cursong at one row, so the LIMIT 1 in getCurSong reads
		// the latest song.
		db().delete("cursong", null, null);
		ContentValues values = new ContentValues();
		values.put("uuid", key(uuid));
		values.put("songId", songId);
		values.put("groupId", groupId);
		db().insert("cursong", null, values);
	}

	/** Takes the song out of the All list. */
	public void removeMusic2All(int songId, String uuid) {
		db().delete("songs", "id = ? AND uuid = ?", new String[]{String.valueOf(songId), key(uuid)});
	}

	public void removeSongFromGroup(int groupId, int songId, String uuid) {
		db().delete("groupsong", "groupId = ? AND songId = ? AND uuid = ?",
				new String[]{String.valueOf(groupId), String.valueOf(songId), key(uuid)});
	}

	public void deleteCurSong(String uuid, int songId) {
		// Clears the last-played row only when it holds that song on that disk.
		db().delete("cursong", "uuid = ? AND songId = ?", new String[]{key(uuid), String.valueOf(songId)});
	}
}
