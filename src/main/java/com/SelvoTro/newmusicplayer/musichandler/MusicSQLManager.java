package com.SelvoTro.newmusicplayer.musichandler;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;

/**
 * The music database: the song last played.
 */
public class MusicSQLManager {
	private static MusicSQLManager instance;
	private SQLiteDatabase mDatabase;

	public static synchronized MusicSQLManager getInstance() {
		if (instance == null) {
			instance = new MusicSQLManager();
		}
		return instance;
	}

	public synchronized void initDao(Context context) {
		if (mDatabase != null) {
			return;
		}
		mDatabase = new SQLiteOpenHelper(context.getApplicationContext(), "music.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE cursong (uuid TEXT, songId INTEGER, groupId INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** The song last played, or null. */
	public CurrentPlayMusicInfo getCurSong() {
		try (Cursor cursor = mDatabase.rawQuery("SELECT uuid, songId, groupId FROM cursong LIMIT 1", null)) {
			if (cursor.moveToFirst()) {
				return new CurrentPlayMusicInfo(cursor.getString(0), cursor.getInt(1), cursor.getInt(2));
			}
		}
		return null;
	}
}
