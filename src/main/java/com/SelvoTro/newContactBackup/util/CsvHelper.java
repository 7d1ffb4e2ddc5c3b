/*
 * Writes the contacts to a comma-separated file at CSV_FILE_PATH and returns whether it was fully
 * written. The contact with the most numbers sets how many phone columns the header has. Each row
 * is the contact's quoted name followed by its quoted numbers, and every line ends in CRLF.
 */
package com.SelvoTro.newContactBackup.util;

import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.entity.UserBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * The phone book as a CSV table (RFC 4180, UTF-8) for spreadsheets: a header row, then one row
 * per contact with its name and its numbers, one column each.
 */
public class CsvHelper {
	public static String CSV_FILE_PATH = BackupConstants.BACK_UP_CACHE_DATA + "/valsadex_backup.csv";

	public static boolean writeCsvFile(List<UserBean> list) {
		// Starts at 1, so the header has a Phone 1 column even for an empty list; with contacts of
		// 1, 3 and 2 numbers it becomes 3.
		int columns = 1;
		for (UserBean bean : list) {
			columns = Math.max(columns, bean.getPhoneNum().size());
		}
		File file = new File(CSV_FILE_PATH);
		file.getParentFile().mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			StringBuilder header = new StringBuilder("Name");
			for (int i = 1; i <= columns; i++) {
				header.append(",Phone ").append(i);
			}
			writer.write(header + "\r\n");
			for (UserBean bean : list) {
				StringBuilder row = new StringBuilder(quote(bean.getUserName()));
				for (String number : bean.getPhoneNum()) {
					row.append(',').append(quote(number));
				}
				writer.write(row + "\r\n");
			}
			// A failure while closing the writer after this return is still caught below and turns
			// the result into false.
			return true;
		} catch (Exception e) {
			LogWD.writeMsg(e);
			return false;
		}
	}

	private static String quote(String field) {
		if (field == null) {
			return "";
		}
		// Null becomes an empty field; a field with a comma, quote or line break is wrapped in
		// quotes with its inner quotes doubled, so a"b becomes "a""b".
		if (field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")) {
			return "\"" + field.replace("\"", "\"\"") + "\"";
		}
		return field;
	}
}
