package valsadex.BasicHandleRelated.localmedia.data.operate;

import android.content.Context;
import android.provider.MediaStore;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Keeps the phone's media library in step with files the app changes.
 */
public class OperateLocalMedia {
	private static OperateLocalMedia instance;

	public static synchronized OperateLocalMedia getInstance() {
		if (instance == null) {
			instance = new OperateLocalMedia();
		}
		return instance;
	}

	/** A file deleted from the phone leaves the media library. */
	public void updateDeleteMediaSqlite(Context context, String path) {
		int rows = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[] { path });
		LogWD.writeMsg(this, 4, "updateDeleteMediaSqlite() " + path + " rows = " + rows);
	}
}
