/*
 * Creates the SQLite database that stores backup records: one table with a row per backed-up file
 * under an autoincrement id. SQLiteOpenHelper calls onCreate only when the database file does not
 * exist yet, using the fixed name and version 1.
 */
package com.SelvoTro.newphonebackup.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PhoneBackupOpenHelper extends SQLiteOpenHelper {
	private static final String name = "ustorage_backup.db"; // 数据库名称
	private static final int version = 1; // 数据库版本

	public PhoneBackupOpenHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 备份相册数据表,图片id,sn,文件名,文件大小，时间戳，相册名称
		String localBackupSql = "create table phonebackup(_id integer primary key autoincrement, photoid varchar(20), sn varchar(20), name varchar(50), size varchar(20), time varchar(20), cameralist varchar(20))";
		db.execSQL(localBackupSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
