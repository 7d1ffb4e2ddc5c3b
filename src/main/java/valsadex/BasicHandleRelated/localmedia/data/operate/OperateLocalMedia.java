package valsadex.BasicHandleRelated.localmedia.data.operate;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Keeps the phone's media library in step with files the app changes: it is told of files put
 * on the phone, so that its galleries and players see them, and of files deleted.
 */
public class OperateLocalMedia {
	private static OperateLocalMedia instance;

	public static synchronized OperateLocalMedia getInstance() {
		if (instance == null) {
			instance = new OperateLocalMedia();
		}
		return instance;
	}

	/** A file deleted from the phone leaves the media library; its path comes URL-encoded. */
	public void updateDeleteMediaSqlite(Context context, String path) {
		path = UtilTools.getUTF8CodeInfoFromURL(path);
		int rows = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), MediaStore.MediaColumns.DATA + "=?", new String[] { path });
		LogWD.writeMsg(this, 4, "updateDeleteMediaSqlite() " + path + " rows = " + rows);
	}

	/** A new file, or each file in a new folder, is scanned into the media store. */
	public void updateMediaSqlite(Context context, String path) {
		List<String> paths = new ArrayList<String>();
		addFiles(new File(path), paths);
		LogWD.writeMsg(this, 4, "updateMediaSqlite() " + path + " files = " + paths.size());
		if (!paths.isEmpty()) {
			MediaScannerConnection.scanFile(context, paths.toArray(new String[0]), null, null);
		}
	}

	private static void addFiles(File file, List<String> paths) {
		File[] children = file.listFiles();
		if (children == null) {
			if (file.isFile()) {
				paths.add(file.getPath());
			}
			return;
		}
		for (File child : children) {
			addFiles(child, paths);
		}
	}
}
