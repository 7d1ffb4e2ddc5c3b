/*
 * One switch row, read from the app settings in showRows and off when unset. The switch message
 * writes the new state back, so a rebuilt row shows what was saved.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

/**
 * Switches the automatic backup on or off; the choice is kept in the app's settings as
 * "autoBackup".
 */
public class WSAutoBackupCV extends SettingListCV {
	private static final String AUTO_BACKUP_KEY = "autoBackup";

	public WSAutoBackupCV(Context context) {
		super(context, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.what is not checked, and obj must be the row's WSBean; apply() saves to disk
				// asynchronously.
				WDApplication.getInstance().getSettings().edit().putBoolean(AUTO_BACKUP_KEY, ((WSBean) msg.obj).isOn()).apply();
			}
		});
		showRows();
	}

	@Override
	protected void showRows() {
		WSBean bean = addRow(R.string.Settings_Main_Label_Backup, null);
		bean.setHasOnOff(true);
		bean.setOn(WDApplication.getInstance().getSettings().getBoolean(AUTO_BACKUP_KEY, false));
	}
}
