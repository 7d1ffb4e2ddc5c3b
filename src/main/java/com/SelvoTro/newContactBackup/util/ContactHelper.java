/*
 * Converts between the phone's contacts provider and UserBean lists. getPhoneContacts reads the
 * name and phone rows of the Data table and merges them into one bean per contact id.
 * insertContacts writes each bean as a new raw contact, using one batch per bean.
 */
package com.SelvoTro.newContactBackup.util;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.SelvoTro.newContactBackup.entity.UserBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The phone's contacts (ContactsContract): read for the backup, and restored contacts written
 * into it. Both run on worker threads.
 */
public class ContactHelper {

	/** Every contact of the phone with its name and numbers; never null. */
	public static List<UserBean> getPhoneContacts(Context context) {
		// Keyed by contact id, so rows of one contact merge into one bean. Insertion order follows
		// the query's sort by contact id.
		Map<Long, UserBean> contacts = new LinkedHashMap<Long, UserBean>();
		Cursor cursor = null;
		try {
			// DATA1 holds the display name on name rows and the number on phone rows; DATA2 holds
			// the phone type. Sorting by row id keeps each contact's numbers in row order.
			cursor = context.getContentResolver().query(Data.CONTENT_URI,
					new String[]{Data.CONTACT_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2},
					Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=?",
					new String[]{StructuredName.CONTENT_ITEM_TYPE, Phone.CONTENT_ITEM_TYPE},
					Data.CONTACT_ID + "," + Data._ID);
			// A null cursor skips the loop and gives an empty list.
			while (cursor != null && cursor.moveToNext()) {
				long contactId = cursor.getLong(0);
				UserBean bean = contacts.get(contactId);
				if (bean == null) {
					bean = new UserBean();
					contacts.put(contactId, bean);
				}
				if (StructuredName.CONTENT_ITEM_TYPE.equals(cursor.getString(1))) {
					// A contact with more than one name row keeps the last name read.
					bean.setUserName(cursor.getString(2));
				} else if (cursor.getString(2) != null) {
					// Phone rows without a number are skipped, and a missing type is stored as
					// TYPE_OTHER.
					bean.addPhone(cursor.isNull(3) ? Phone.TYPE_OTHER : cursor.getInt(3), cursor.getString(2));
				}
			}
		} catch (Exception e) {
			// After a failure, the contacts read so far are still returned.
			LogWD.writeMsg(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return new ArrayList<UserBean>(contacts.values());
	}

	/** Adds each contact to the phone as a new contact; true if all of them were written. */
	public static boolean insertContacts(Context context, List<UserBean> list) {
		ContentResolver resolver = context.getContentResolver();
		boolean allWritten = true;
		for (UserBean bean : list) {
			// One batch per bean, so a failure on one contact does not undo the others.
			ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
			// Null account type and name create a raw contact that is not tied to any account.
			ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build());
			// The back reference to operation 0 takes the id of the raw contact this batch
			// inserts, so the raw contact insert has to stay first.
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, bean.getUserName()).build());
			for (UserBean.PhoneInfo phoneInfo : bean.getPhoneList()) {
				if (phoneInfo.number != null) {
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
							.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
							.withValue(Phone.NUMBER, phoneInfo.number).withValue(Phone.TYPE, phoneInfo.type).build());
				}
			}
			try {
				resolver.applyBatch(ContactsContract.AUTHORITY, ops);
				LogWD.writeMsg(ContactHelper.class, 0x8000, "insertContacts() " + bean);
			} catch (Exception e) {
				LogWD.writeMsg(e);
				// A failed contact makes the result false, and the loop goes on with the rest.
				allWritten = false;
			}
		}
		return allWritten;
	}
}
