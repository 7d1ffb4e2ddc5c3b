/*
 * Lazily opens one writable database, login.db at version 1. On first open it creates loginrecord
 * and two media tables, mediaphoto and mediamusic, with identical columns. Login records are keyed
 * by a unique devID, so saving again for the same disk replaces that disk's row. The row with the
 * latest loginTime is read back as the last login. The record methods are synchronized on the
 * single instance, while getDatabase hands the shared connection to other classes such as
 * MediaDataOpt.
 */
package valsadex.BasicHandleRelated.dbmanage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;

/**
 * The app's SQLite database: the login records, one per disk (the newest is the last login), and
 * the media lists handed from a list screen to the photo preview and the music player
 * (MediaDataOpt).
 */
public class SqliteObjInStance {
	private static SqliteObjInStance instance;
	private final SQLiteDatabase mDatabase;

	private SqliteObjInStance() {
		// getWritableDatabase runs onCreate when the file does not exist yet, so the tables exist
		// before the constructor returns; only the database is kept, not the helper.
		mDatabase = new SQLiteOpenHelper(WDApplication.getInstance(), "login.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE loginrecord (regID INTEGER PRIMARY KEY AUTOINCREMENT, devID TEXT UNIQUE, devIP TEXT, "
						+ "devSSID TEXT, devName TEXT, port INTEGER, userName TEXT, userPwd TEXT, regStatus INTEGER, loginTime INTEGER)");
				// Both media tables share one column layout, so MediaDataOpt can work with either
				// one by table name.
				for (String table : new String[]{"mediaphoto", "mediamusic"}) {
					db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, fileName TEXT, filePath TEXT, "
							+ "fileDevPath TEXT, fileSize TEXT, fileType TEXT, fileTypeMarked INTEGER, fileCreateTime TEXT, "
							+ "fileIsLocal INTEGER, fileOriginType INTEGER, fileIsFavorite INTEGER)");
				}
			}

			// onUpgrade does nothing, so a schema change takes effect for an existing database
			// only if the version number rises and steps are added here.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	public static synchronized SqliteObjInStance getInstance() {
		if (instance == null) {
			instance = new SqliteObjInStance();
		}
		return instance;
	}

	public SQLiteDatabase getDatabase() {
		return mDatabase;
	}

	/** Keeps a successful login as the newest record of its disk; returns its regID. */
	public synchronized int saveLoginRecode(RegisterDeviceInfoBean bean, String deviceName, int port) {
		ContentValues values = new ContentValues();
		values.put("devID", bean.getDevID());
		values.put("devIP", bean.getDevIP());
		values.put("devSSID", bean.getDevSSID());
		values.put("devName", deviceName);
		values.put("port", port);
		values.put("userName", bean.getUserName());
		values.put("userPwd", bean.getUserPwd());
		values.put("regStatus", bean.getRegStatus());
		values.put("loginTime", System.currentTimeMillis());
		// CONFLICT_REPLACE deletes the row with the same devID and inserts a new one, so regID
		// changes on each save (AUTOINCREMENT does not reuse ids). That is why regID is read back
		// by devID.
		mDatabase.insertWithOnConflict("loginrecord", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		try (Cursor cursor = mDatabase.rawQuery("SELECT regID FROM loginrecord WHERE devID = ?", new String[]{bean.getDevID()})) {
			// Returns 0 when no row matches, for example when the insert did not happen.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
	}

	/** The newest login record, or null. */
	public synchronized RegistDeviceUserInfo getLastLoginRecode() {
		// Sorting by loginTime descending with LIMIT 1 picks the most recent save. The device
		// fields go to the device bean, the credentials to the user bean, and regID and status to
		// the dev-user bean.
		try (Cursor cursor = mDatabase.rawQuery("SELECT regID, devID, devIP, devSSID, devName, port, userName, userPwd, regStatus "
				+ "FROM loginrecord ORDER BY loginTime DESC LIMIT 1", null)) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			RegistDeviceUserInfo info = new RegistDeviceUserInfo();
			info.getDevUserInfoBean().setRegID(cursor.getInt(0));
			info.getDeviceInfoBean().setDeviceSN(cursor.getString(1));
			info.getDeviceInfoBean().setDeviceIP(cursor.getString(2));
			info.getDeviceInfoBean().setDeviceSSID(cursor.getString(3));
			info.getDeviceInfoBean().setDeviceName(cursor.getString(4));
			info.getDeviceInfoBean().setPort(cursor.getInt(5));
			info.getUserInfoBean().setUname(cursor.getString(6));
			info.getUserInfoBean().setUpwd(cursor.getString(7));
			info.getDevUserInfoBean().setRegStatus(cursor.getInt(8));
			return info;
		}
	}

	public synchronized boolean deleteSqliteRecodeByRegID(int regID) {
		// True only when at least one row with that regID was removed.
		return mDatabase.delete("loginrecord", "regID = ?", new String[]{String.valueOf(regID)}) > 0;
	}
}
