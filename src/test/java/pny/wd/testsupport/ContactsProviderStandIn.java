package pny.wd.testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the phone's contacts provider (ContactsContract), which Robolectric does not
 * have: raw contacts and their data rows (name, phone) in an in-memory SQLite database; each raw
 * contact is one contact. Answers queries of data and inserts of raw contacts and data.
 */
public class ContactsProviderStandIn extends ContentProvider {
	private SQLiteDatabase mDb;

	public static ContactsProviderStandIn install() {
		return Robolectric.setupContentProvider(ContactsProviderStandIn.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
		mDb.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1, data2)");
		mDb.execSQL("CREATE VIEW view_data AS SELECT _id, raw_contact_id, raw_contact_id AS contact_id, mimetype, data1, data2 FROM data");
		return true;
	}

	private static String table(Uri uri) {
		String path = uri.getPathSegments().get(0);
		if (path.equals("raw_contacts") || path.equals("data")) {
			return path;
		}
		throw new IllegalArgumentException("not in the stand-in: " + uri);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String table = table(uri);
		return mDb.query(table.equals("data") ? "view_data" : table, projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDb.insertOrThrow(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Puts a contact with one mobile number on the phone. */
	public void addContact(String name, String number) {
		ContentValues raw = new ContentValues();
		raw.putNull("account_type");
		long id = mDb.insert("raw_contacts", null, raw);
		mDb.execSQL("INSERT INTO data (raw_contact_id, mimetype, data1) VALUES (?, ?, ?)", new Object[]{id, StructuredName.CONTENT_ITEM_TYPE, name});
		mDb.execSQL("INSERT INTO data (raw_contact_id, mimetype, data1, data2) VALUES (?, ?, ?, ?)", new Object[]{id, Phone.CONTENT_ITEM_TYPE, number, Phone.TYPE_MOBILE});
	}

	/** Deletes the contacts of that name from the phone. */
	public void removeContact(String name) {
		String ofName = "(SELECT raw_contact_id FROM data WHERE mimetype = ? AND data1 = ?)";
		String[] args = {StructuredName.CONTENT_ITEM_TYPE, name};
		mDb.execSQL("DELETE FROM raw_contacts WHERE _id IN " + ofName, args);
		mDb.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
	}

	/** The contacts on the phone as "name:number,number", in the order they were added. */
	public List<String> contacts() {
		List<String> contacts = new ArrayList<String>();
		Cursor cursor = mDb.rawQuery("SELECT (SELECT data1 FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = ?) || ':' ||"
				+ " IFNULL((SELECT group_concat(data1) FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = ?), '')"
				+ " FROM raw_contacts r ORDER BY r._id", new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE});
		while (cursor.moveToNext()) {
			contacts.add(cursor.getString(0));
		}
		cursor.close();
		return contacts;
	}
}
