/*
 * Stores and looks up backup records in the phonebackup table. Each method registers this object's
 * helper with DatabaseManager, opens the database through it, runs a single insert, update, delete
 * or query, and then closes through the same manager. A record is matched by four values together:
 * sn, name, size and time, with the two longs passed as decimal strings. The boolean results come
 * from the row id or row count SQLite reports, and lookups build PhoneBackupInfo objects from the
 * columns they read.
 */
package com.SelvoTro.newphonebackup.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.SelvoTro.newphonebackup.bean.PhoneBackupInfo;

import java.util.ArrayList;
import java.util.List;

public class PhoneBackupOpt {
	private PhoneBackupOpenHelper mHelper; // 数据代理
	private final String tableName; // 表名

	/**
	 * tableName must match the table created in PhoneBackupOpenHelper.onCreate.
	 */
	public PhoneBackupOpt(Context context) {
		tableName = "phonebackup";
		mHelper = new PhoneBackupOpenHelper(context);
	}

	/**
	 * 添加备份记录
	 * 
	 * @param phoneBackupInfo
	 *            备份信息
	 * 
	 * @return boolean
	 */
	public boolean addHasBackupList(PhoneBackupInfo phoneBackupInfo) {
		DatabaseManager.initializeInstance(mHelper);
		// Each method pairs this open with a closeDatabase call on the same manager at its end.
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		// ContentValues 多用于数据表的插入记录操作值传递
		ContentValues values = new ContentValues();
		int photoId = phoneBackupInfo.getPhotoId();
		String sn = phoneBackupInfo.getSn();
		String name = phoneBackupInfo.getName();
		long size = phoneBackupInfo.getSize();
		long time = phoneBackupInfo.getTime();
		String cameraList = phoneBackupInfo.getCameraList();
		values.put("photoid", photoId);
		values.put("sn", sn);
		values.put("name", name);
		values.put("size", size);
		values.put("time", time);
		values.put("cameralist", cameraList);
		// insert returns the new row id, or -1 when the row could not be written, which the return
		// line turns into false.
		long result = db.insert(tableName, null, values);
		DatabaseManager.getInstance().closeDatabase();
		return result == -1 ? false : true;
	}

	/**
	 * 更改相册列表
	 * 
	 * @param phoneBackupInfo
	 *            备份信息
	 * 
	 * @return boolean
	 */
	public boolean updataCameraList(PhoneBackupInfo phoneBackupInfo) {
		String cameraList = phoneBackupInfo.getCameraList();
		String sn = phoneBackupInfo.getSn();
		String name = phoneBackupInfo.getName();
		long size = phoneBackupInfo.getSize();
		long time = phoneBackupInfo.getTime();

		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put("cameralist", cameraList);
		// The columns are declared varchar, so SQLite gives them text affinity and keeps the longs
		// stored by addHasBackupList as text; that is why size and time are compared as strings,
		// e.g. size 2048 is bound as "2048".
		int result = db.update(tableName, values, "sn=? and name=? and size=? and time=?", new String[] { sn, name, size + "", time + "" });
		DatabaseManager.getInstance().closeDatabase();

		// update returns the number of rows changed: 0 means no record matched.
		return result > 0;
	}

	/**
	 * 删除备份记录
	 * 
	 * @param sn
	 *            sn
	 * @param size
	 *            文件大小
	 * @param name
	 *            文件名
	 * @param time
	 *            创建时间
	 * @return boolean
	 */
	public boolean deleteBackupRecord(String sn, String name, long size, long time) {
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		int result = db.delete(tableName, "sn=? and name=? and size=? and time=?", new String[] { sn, name, size + "", time + "" });
		DatabaseManager.getInstance().closeDatabase();
		// delete returns the number of rows removed: 0 means no record matched.
		return result > 0;
	}

	/**
	 * 获取备份记录
	 * 
	 * @param sn
	 *            sn
	 * @param size
	 *            文件大小
	 * @param name
	 *            文件名
	 * @param time
	 *            创建时间
	 * @return PhoneBackupInfo，不存在时为null
	 */
	public PhoneBackupInfo getPhoneBackupInfo(String sn, String name, long size, long time) {
		PhoneBackupInfo phoneBackupInfo = null;
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();

		// Only photoid and cameralist are read, since the other four fields of the result are the
		// arguments themselves.
		Cursor cursor = db.query(tableName, new String[] { "photoid", "cameralist" }, "sn=? and name=? and size=? and time=?", new String[] { sn,
				name, size + "", time + "" }, null, null, null);
		if (cursor != null) {
			// Nothing prevents two rows with the same four values, so if several match, the last
			// row the cursor returns wins.
			while (cursor.moveToNext()) {
				int photoid = cursor.getInt(cursor.getColumnIndex("photoid"));
				String cameralist = cursor.getString(cursor.getColumnIndex("cameralist"));
				phoneBackupInfo = new PhoneBackupInfo(photoid, sn, name, size, time, cameralist);
			}
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return phoneBackupInfo;
	}

	/**
	 * 获取所有备份
	 * 
	 * @return List<PhoneBackupInfo>
	 */
	public List<PhoneBackupInfo> getAllHasBackupList() {
		List<PhoneBackupInfo> hasBackupList = new ArrayList<PhoneBackupInfo>();
		DatabaseManager.initializeInstance(mHelper);
		SQLiteDatabase db = DatabaseManager.getInstance().getReadableDatabase();
		// There is no selection and no order, so every row comes back in whatever order SQLite
		// returns.
		Cursor cursor = db.query(tableName, new String[] { "photoid", "sn", "name", "size", "time", "cameralist" }, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int photoid = cursor.getInt(cursor.getColumnIndex("photoid"));
				String sn = cursor.getString(cursor.getColumnIndex("sn"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				// getLong converts the text stored in size and time back to numbers.
				long size = cursor.getLong(cursor.getColumnIndex("size"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				String cameralist = cursor.getString(cursor.getColumnIndex("cameralist"));
				PhoneBackupInfo hasBackupInfo = new PhoneBackupInfo(photoid, sn, name, size, time, cameralist);
				hasBackupList.add(hasBackupInfo);
			}
		}
		cursor.close();
		DatabaseManager.getInstance().closeDatabase();
		return hasBackupList;
	}
}
