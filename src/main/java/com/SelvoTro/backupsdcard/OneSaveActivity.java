/*
 * onCreate asks the disk for its disk list (answer 606), and showDisks picks the SD card from it.
 * A click sends the backup of that card; processRecall reports its progress, and the 2301 answer
 * shows the file count. The callbacks arrive off the UI thread, so each one posts its screen work
 * with runOnUiThread. The button stays disabled from a click until the backup's success or error.
 */
package com.SelvoTro.backupsdcard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

/**
 * The SD card one-key backup: shows the disk's SD card; Back up has the disk copy every file of it
 * into a new folder of its first hard disk, showing the progress and then the number of files.
 */
public class OneSaveActivity extends Activity implements WiFiCmdRecallHandle, View.OnClickListener {
	private final WifiDeviceHandle mWifiDeviceHandle = new WifiDeviceHandle(this);
	private TextView mSDCardTV;
	private TextView mStatusTV;
	private Button mBackupBtn;
	/**
	 * Name of the first disk nicknamed "sdcard". It is null until found and is never replaced once
	 * set.
	 */
	private String mSDCardName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_one_save);
		mSDCardTV = findViewById(R.id.tv_oneSave_sdcard);
		mStatusTV = findViewById(R.id.tv_oneSave_status);
		mBackupBtn = findViewById(R.id.btn_oneSave_backup);
		mBackupBtn.setText(Strings.getString(R.string.OneSaveActivity_Btn_Backup, this));
		// The button is enabled only after showDisks has set mSDCardName, so onClick never sends a
		// null name.
		mBackupBtn.setEnabled(false);
		mBackupBtn.setOnClickListener(this);
		mWifiDeviceHandle.sendGetDiskInfo();
	}

	@Override
	public void onClick(View v) {
		// Disabling the button prevents a second backup while one runs; the 2301 success or error
		// enables it again.
		mBackupBtn.setEnabled(false);
		showStatus(R.string.OneSaveActivity_Msg_Progress, 0);
		mWifiDeviceHandle.sendBackupSDCard(mSDCardName);
	}

	/** The disks are known: the SD card is shown, and Back up opens when a hard disk is beside it. */
	private void showDisks() {
		// Every disk not nicknamed "sdcard" counts as a hard disk. For example, [sdcard A, sdcard
		// B, usb] gives the name A and haveHardDisk true.
		boolean haveHardDisk = false;
		for (DiskInfo diskInfo : mWifiDeviceHandle.getDiskInfoList().getmListDiskInfo()) {
			if (!diskInfo.getNickySecond().equalsIgnoreCase("sdcard")) {
				haveHardDisk = true;
			} else if (mSDCardName == null) {
				mSDCardName = diskInfo.getDiskName();
			}
		}
		// With no card the button stays disabled.
		if (mSDCardName == null) {
			mSDCardTV.setText(Strings.getString(R.string.OneSaveActivity_Msg_NoSDCard, this));
			return;
		}
		mSDCardTV.setText(String.format(Strings.getString(R.string.OneSaveActivity_Label_SDCard, this), mSDCardName));
		if (haveHardDisk) {
			mBackupBtn.setEnabled(true);
		} else {
			// A card without a hard disk leaves the button disabled and shows why.
			mStatusTV.setText(Strings.getString(R.string.OneSaveActivity_Msg_NoHardDisk, this));
		}
	}

	private void showStatus(int stringId, int value) {
		// The string must take exactly one integer.
		mStatusTV.setText(String.format(Strings.getString(stringId, this), value));
	}

	@Override
	public void successRecall(final int commandSendID) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 606 answers the disk list and 2301 the backup; any other command changes nothing
				// on screen.
				if (commandSendID == 606) {
					showDisks();
				} else if (commandSendID == 2301) {
					showStatus(R.string.OneSaveActivity_Msg_Done, mWifiDeviceHandle.getBackupCount());
					mBackupBtn.setEnabled(true);
				}
			}
		});
	}

	@Override
	public void processRecall(int commandSendID) {
		// The progress is read on the callback's thread, so the screen shows the value from the
		// time of the call.
		final int progress = mWifiDeviceHandle.getBackupProgress();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showStatus(R.string.OneSaveActivity_Msg_Progress, progress);
			}
		});
	}

	@Override
	public void errorRecall(final int commandSendID) {
		// Every error is logged, but only a failed backup changes the screen; a failed 606 leaves
		// the button disabled.
		LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID + " " + mWifiDeviceHandle.getErrorInfo());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (commandSendID == 2301) {
					mStatusTV.setText(Strings.getString(R.string.OneSaveActivity_Msg_Failed, OneSaveActivity.this));
					mBackupBtn.setEnabled(true);
				}
			}
		});
	}
}
