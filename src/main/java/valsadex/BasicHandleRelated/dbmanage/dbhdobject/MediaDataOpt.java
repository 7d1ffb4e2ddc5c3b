package valsadex.BasicHandleRelated.dbmanage.dbhdobject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * One media list of the app's database, in its order: "mediaphoto" (the pictures the photo
 * preview shows) or "mediamusic" (the songs the music player plays). A list screen writes it before
 * it opens the preview or the player at an index of it.
 */
public class MediaDataOpt {
	private final String mTableName;

	public MediaDataOpt(String tableName) {
		mTableName = tableName;
	}

	/** Replaces the stored list with this one. */
	public void insertMediaFileNodeList(List<FileNode> fileNodeList) {
		SQLiteDatabase db = SqliteObjInStance.getInstance().getDatabase();
		db.beginTransaction();
		try {
			db.delete(mTableName, null, null);
			for (FileNode node : fileNodeList) {
				ContentValues values = new ContentValues();
				values.put("fileName", node.getFileName());
				values.put("filePath", node.getFilePath());
				values.put("fileDevPath", node.getFileDevPath());
				values.put("fileSize", node.getFileSize());
				values.put("fileType", node.getFileType());
				values.put("fileTypeMarked", node.getFileTypeMarked());
				values.put("fileCreateTime", node.getFileCreateTime());
				values.put("fileIsLocal", node.isFileIsLocal() ? 1 : 0);
				values.put("fileOriginType", node.getfileOriginType());
				values.put("fileIsFavorite", node.isFileIsFavorite() ? 1 : 0);
				db.insert(mTableName, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The stored list, in its order. */
	public List<FileNode> queryMediaFileNode() {
		ArrayList<FileNode> list = new ArrayList<FileNode>();
		try (Cursor cursor = SqliteObjInStance.getInstance().getDatabase().query(mTableName, new String[]{"fileName", "filePath",
				"fileDevPath", "fileSize", "fileType", "fileTypeMarked", "fileCreateTime", "fileIsLocal", "fileOriginType",
				"fileIsFavorite"}, null, null, null, null, "id")) {
			while (cursor.moveToNext()) {
				FileNode node = new FileNode();
				node.setFileName(cursor.getString(0));
				node.setFilePath(cursor.getString(1));
				node.setFileDevPath(cursor.getString(2));
				node.setFileSize(cursor.getString(3));
				node.setFileType(cursor.getString(4));
				node.setFileTypeMarked(cursor.getInt(5));
				node.setFileCreateTime(cursor.getString(6));
				node.setFileIsLocal(cursor.getInt(7) == 1);
				node.setfileOriginType(cursor.getInt(8));
				node.setFileIsFavorite(cursor.getInt(9) == 1);
				list.add(node);
			}
		}
		return list;
	}
}
