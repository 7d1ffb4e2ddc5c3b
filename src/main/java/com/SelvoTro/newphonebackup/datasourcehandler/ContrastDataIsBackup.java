/*
 * Splits the files of a scan into backed-up and not-yet-backed-up lists by looking each one up in
 * the backup record table. The lookup key is the device serial from UStorageDeviceCommandAPI, the
 * file name, the size and the creation time parsed back to a long. After each file it sends a
 * SET_PROCESS message with the percentage done, and after the loop it sends a final 99.
 */
package com.SelvoTro.newphonebackup.datasourcehandler;

import android.os.Handler;
import android.os.Message;

import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.utils.UtilTools;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ContrastDataIsBackup {

	public ContrastDataIsBackup() {

	}

	public void contrastDataIsBackup(List<FileNode> allBackupData, List<FileNode> hasBackupData, List<FileNode> noBackupData, Handler handler) {
		int num = 0;
		int allNum = allBackupData.size();
		String deviceSN = UStorageDeviceCommandAPI.getInstance().getDeviceSN();
		for (FileNode fileNode : allBackupData) {
			String fileName = fileNode.getFileName();
			// FileNode sizes are decimal strings; parseLong throws NumberFormatException on
			// anything else, which stops the whole split.
			long fileSize = Long.parseLong(fileNode.getFileSize());
			long fileTime = UtilTools.getPaserTime(fileNode.getFileCreateTime());
			boolean hasBackup = PhoneBackupSqlManager.getInstance().isHasBackup(deviceSN, fileName, fileSize, fileTime);
			if (hasBackup) {
				hasBackupData.add(fileNode);
			} else {
				noBackupData.add(fileNode);
			}

			num++;
			Message msg = Message.obtain();
			int process = getProcess(num, allNum);
			msg.obj = process;
			msg.what = InitPhoneBackupActivity.SET_PROCESS;
			handler.sendMessage(msg);
		}
		// The closing 99 is sent even for an empty input list, where the loop sends nothing, so
		// the receiver always gets a last progress value.
		Message msg = Message.obtain();
		msg.obj = 99;
		msg.what = InitPhoneBackupActivity.SET_PROCESS;
		handler.sendMessage(msg);
	}

	private int getProcess(int culNum, int allNum) {
		// Rounds to two places (a dot in any locale, as parseDouble reads it), then to a percent:
		// 1 of 3 gives 0.33, so 33; 2 of 7 gives 0.29, so 29.
		float num = (float) culNum / allNum;
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));// 格式化小数
		String s = df.format(num);// 返回的是String类型的
		double pro = Double.parseDouble(s);
		int processResult = (int) Math.round(pro * 100);
		return processResult;
	}
}
