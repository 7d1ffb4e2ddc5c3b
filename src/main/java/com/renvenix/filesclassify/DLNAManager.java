/*
 * Keeps one SQLite table of scanned entries, opened by init and used only through synchronized
 * methods of the singleton, so a scan's replace and the reads run one at a time. Before init,
 * writes are dropped and queries return empty lists. Queries pass the caller's values as bound
 * arguments, and the order always puts folders first.
 */
package com.renvenix.filesclassify;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvenix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The file classification database: every file and folder of the storage device found by the
 * last scan (FilesClassifyHandler), with its class. The category lists and the search read it.
 */
public class DLNAManager {
	private static final String TABLE = "dlnafile";
	private static final String COLUMNS = "name, path, size, isfolder, time, type";

	private static DLNAManager instance;
	private DLNAOpenHelper mHelper;

	public static synchronized DLNAManager getInstance() {
		if (instance == null) {
			instance = new DLNAManager();
		}
		return instance;
	}

	/** Opens the database in the app's folder; done when the device comes online. */
	public synchronized void init(Context context) {
		// The helper of the previous device is closed first. The file name is fixed, so the same
		// database file is opened again and keeps its old rows until the next scan replaces them.
		if (mHelper != null) {
			mHelper.close();
		}
		mHelper = new DLNAOpenHelper(context.getApplicationContext());
	}

	/** Puts the rows of a finished scan in place of the earlier ones. */
	public synchronized void replaceAllFileInfo(List<DLNAFileDBInfo> fileList) {
		if (mHelper == null) {
			return;
		}
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// One transaction: if an insert throws, setTransactionSuccessful is never reached and the
		// delete rolls back, leaving the earlier rows.
		db.beginTransaction();
		try {
			db.delete(TABLE, null, null);
			for (DLNAFileDBInfo info : fileList) {
				ContentValues values = new ContentValues();
				values.put("name", info.getFileName());
				values.put("path", info.getFilePath());
				values.put("size", info.getFileSize());
				values.put("isfolder", info.isFolder() ? 1 : 0);
				values.put("time", info.getFileMotifyTime());
				values.put("type", info.getFileType());
				db.insert(TABLE, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The files of one class (a Constants.FileClassifiesType value). */
	public synchronized List<DLNAFileDBInfo> getDlnaFileList(int fileType, int sortType) {
		return query("type = ?", new String[] {String.valueOf(fileType)}, sortType);
	}

	/** The files and folders whose name holds searchKey, anywhere under the folder filePath. */
	public synchronized List<DLNAFileDBInfo> getSearchFileList(String searchKey, String filePath, int sortType) {
		// "50%_off" becomes "%50\%\_off%", so % and _ in the key match themselves and the key may
		// sit anywhere in the name.
		String key = "%" + escapeLike(searchKey == null ? "" : searchKey) + "%";
		String folder = filePath == null ? "" : filePath;
		// Trailing slashes are cut, so "/card0/" and "/card0" give the same pattern; a null path
		// or one of slashes only searches everywhere.
		while (folder.endsWith("/")) {
			folder = folder.substring(0, folder.length() - 1);
		}
		if (folder.length() == 0) {
			return query("name like ? escape '\\'", new String[] {key}, sortType);
		}
		// "/card0/%" matches entries anywhere below the folder, but not the folder itself or a
		// sibling such as "/card01".
		return query("name like ? escape '\\' and path like ? escape '\\'", new String[] {key, escapeLike(folder) + "/%"}, sortType);
	}

	private static String escapeLike(String value) {
		// The backslash is escaped first; done later, it would double the backslashes just added
		// before % and _.
		return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/** Folders first, then the order asked for (a Constants.FileListSortType value). */
	private static String orderBy(int sortType) {
		// Case-insensitive name ascending, used for any sort type not matched below.
		String order = "name collate nocase asc";
		if (sortType == Constants.FileListSortType.FileListSortTypeWithTimeDescending.getSortType()) {
			order = "time desc";
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithTimeAscending.getSortType()) {
			order = "time asc";
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithNameDescending.getSortType()) {
			order = "name collate nocase desc";
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithTypeAscending.getSortType()) {
			order = "type asc, name collate nocase asc";
		} else if (sortType == Constants.FileListSortType.FileListSortTypeWithTypeDescending.getSortType()) {
			order = "type desc, name collate nocase asc";
		}
		return "isfolder desc, " + order;
	}

	private List<DLNAFileDBInfo> query(String selection, String[] args, int sortType) {
		List<DLNAFileDBInfo> list = new ArrayList<DLNAFileDBInfo>();
		if (mHelper == null) {
			return list;
		}
		// The selection and the order text come only from this class, and the caller's values
		// enter only through args.
		Cursor cursor = mHelper.getReadableDatabase().rawQuery("select " + COLUMNS + " from " + TABLE + " where " + selection + " order by " + orderBy(sortType), args);
		try {
			while (cursor.moveToNext()) {
				DLNAFileDBInfo info = new DLNAFileDBInfo();
				info.setFileName(cursor.getString(0));
				info.setFilePath(cursor.getString(1));
				info.setFileSize(cursor.getLong(2));
				// replaceAllFileInfo stores isfolder as 1 or 0.
				info.setFolder(cursor.getInt(3) == 1);
				info.setFileMotifyTime(cursor.getLong(4));
				info.setFileType(cursor.getInt(5));
				list.add(info);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static class DLNAOpenHelper extends SQLiteOpenHelper {
		DLNAOpenHelper(Context context) {
			super(context, "ustorage_dlna.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The columns follow COLUMNS, and the cursor reads them by index 0 to 5; _id is never
			// read.
			db.execSQL("create table " + TABLE + "(_id integer primary key autoincrement, name text, path text, size integer, isfolder integer, time integer, type integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
