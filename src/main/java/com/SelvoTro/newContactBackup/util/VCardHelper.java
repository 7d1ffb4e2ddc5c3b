/*
 * Converts the contacts to and from vCard text. writeVCardFile writes one BEGIN/END block per
 * contact with its escaped name and a TEL line per number, and reports progress to the listener
 * given to setOnBackUpListener. readVCardFile first joins folded lines, then walks them, keeping
 * one contact open between BEGIN and END. Phone types map both ways through toVCardType and
 * fromVCardType, and names through escape and unescape.
 */
package com.SelvoTro.newContactBackup.util;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The phone book as a vCard 3.0 file (RFC 2426, UTF-8): one card per contact with its name (FN, N)
 * and its numbers (TEL). V_CARD_FILE_PATH is written for the upload; the disk's copy is downloaded
 * to V_CARD_FILE_DW_PATH and read from there.
 */
public class VCardHelper {
	public static String V_CARD_FILE_PATH = BackupConstants.BACK_UP_CACHE_DATA + "/valsadex_backup.vcf";
	public static String V_CARD_FILE_DW_PATH = BackupConstants.BACK_UP_CACHE_DATA + "/download/valsadex_backup.vcf";

	private static OnBackUpListener mOnBackUpListener;

	public interface OnBackUpListener {
		/** Called after each card written, with the number written so far. */
		void onBackUpSuccess(int increaseNum);
	}

	public static void setOnBackUpListener(OnBackUpListener listener) {
		mOnBackUpListener = listener;
	}

	public static boolean writeVCardFile(List<UserBean> list) {
		File file = new File(V_CARD_FILE_PATH);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			int written = 0;
			for (UserBean bean : list) {
				// Escape doubles backslashes before it adds new ones, so "Smith, J" is written as
				// "Smith\, J"; the same full name also fills the family part of N, with the other
				// parts left empty.
				String name = bean.getUserName() == null ? "" : escape(bean.getUserName());
				writer.write("BEGIN:VCARD\r\nVERSION:3.0\r\n");
				writer.write("FN:" + name + "\r\n");
				writer.write("N:" + name + ";;;;\r\n");
				for (UserBean.PhoneInfo phoneInfo : bean.getPhoneList()) {
					if (phoneInfo.number != null) {
						writer.write("TEL;TYPE=" + toVCardType(phoneInfo.type) + ":" + phoneInfo.number + "\r\n");
					}
				}
				writer.write("END:VCARD\r\n");
				written++;
				if (mOnBackUpListener != null) {
					mOnBackUpListener.onBackUpSuccess(written);
				}
			}
			return true;
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return false;
		}
	}

	/** The contacts of the downloaded backup; an empty list when there is none. */
	public static List<UserBean> readVCardFile() {
		List<UserBean> list = new ArrayList<UserBean>();
		File file = new File(V_CARD_FILE_DW_PATH);
		if (!file.isFile()) {
			return list;
		}
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			List<String> lines = new ArrayList<String>();
			String line;
			while ((line = reader.readLine()) != null) {
				// A line starting with a space or tab continues the one before (folding).
				if ((line.startsWith(" ") || line.startsWith("\t")) && !lines.isEmpty()) {
					// Only the first whitespace character of the continuation is dropped; the rest
					// is appended to the previous line.
					lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
				} else {
					lines.add(line);
				}
			}
			UserBean bean = null;
			String familyName = null;
			for (String cardLine : lines) {
				int colon = cardLine.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String[] params = cardLine.substring(0, colon).split(";");
				// Strips a group prefix, so "item1.TEL" gives "TEL"; with no dot, indexOf returns
				// -1 and the whole name is kept.
				String property = params[0].substring(params[0].indexOf('.') + 1).toUpperCase();
				String value = cardLine.substring(colon + 1);
				// A BEGIN with no END before it drops the unfinished contact, and lines outside a
				// card are skipped while bean is null.
				if (property.equals("BEGIN")) {
					bean = new UserBean();
					familyName = null;
				} else if (bean == null) {
					continue;
				} else if (property.equals("FN")) {
					bean.setUserName(unescape(value));
				} else if (property.equals("N")) {
					// Splits on semicolons that have no backslash before them, keeping empty
					// parts, and takes the first part, the family name, which is used only when no
					// FN came.
					familyName = unescape(value.split("(?<!\\\\);", -1)[0]);
				} else if (property.equals("TEL")) {
					bean.addPhone(fromVCardType(params), value.trim());
				} else if (property.equals("END")) {
					if (bean.getUserName() == null) {
						bean.setUserName(familyName);
					}
					list.add(bean);
					bean = null;
				}
			}
		} catch (Exception e) {
			// A failure is logged, and the contacts finished so far are returned.
			LogWD.writeMsg(e);
		}
		return list;
	}

	private static String toVCardType(int type) {
		switch (type) {
			case Phone.TYPE_HOME:
				return "HOME";
			case Phone.TYPE_MOBILE:
				return "CELL";
			case Phone.TYPE_WORK:
				return "WORK";
			default:
				// Any other type is written as VOICE, which fromVCardType reads back as
				// TYPE_OTHER.
				return "VOICE";
		}
	}

	private static int fromVCardType(String[] params) {
		String types = "";
		// Joins every parameter after the property name, so "TEL;TYPE=HOME;TYPE=CELL" gives
		// ",TYPE=HOME,TYPE=CELL". CELL is tested first and wins over HOME, then WORK.
		for (int i = 1; i < params.length; i++) {
			types += "," + params[i].toUpperCase();
		}
		if (types.contains("CELL")) {
			return Phone.TYPE_MOBILE;
		} else if (types.contains("HOME")) {
			return Phone.TYPE_HOME;
		} else if (types.contains("WORK")) {
			return Phone.TYPE_WORK;
		}
		return Phone.TYPE_OTHER;
	}

	private static String escape(String text) {
		return text.replace("\\", "\\\\").replace(",", "\\,").replace(";", "\\;").replace("\n", "\\n");
	}

	private static String unescape(String text) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A backslash makes the next character literal, except n or N, which become a line
			// break; a backslash at the very end is kept as it is.
			if (c == '\\' && i + 1 < text.length()) {
				char next = text.charAt(++i);
				out.append(next == 'n' || next == 'N' ? '\n' : next);
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
