package pny.wd.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's media library (MediaStore), which Robolectric does not have: one
 * table of files (id, display name, path, title, description) in an in-memory SQLite database,
 * whatever the media URI. Answers queries, inserts and deletes.
 */
public class MediaStoreStandIn extends ContentProvider {
	private SQLiteDatabase mDb;

	public static MediaStoreStandIn install() {
		return Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT, _data TEXT, title TEXT, description TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return mDb.query("files", projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDb.insertOrThrow("files", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return mDb.delete("files", selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
