/*
 * Everything is set up in the constructor: the labels come from Strings, and the positive button's
 * deletes run on a new thread, off the main thread.
 */
package com.SelvoTro.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.SelvoTro.Language.Strings;
import com.renvenix.UStorageDeviceCommandAPI;
import com.renvenix.bean.FileInfo;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Asks before formatting a USB storage device; OK erases everything on each of its disks while
 * the settings screen shows its progress (messages 26 and 27 to the given handler).
 */
public class FormatUStorageDialog extends AlertDialog {

	public FormatUStorageDialog(Context context, int themeResId, final Handler handler) {
		super(context, themeResId);
		setMessage(Strings.getString(R.string.Settings_Msg_FormatUStorage, context));
		// The cast selects setButton's listener overload; with no listener the button just closes
		// the dialog.
		setButton(BUTTON_NEGATIVE, Strings.getString(R.string.Dialog_Btn_Cancel, context), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(26);
				new Thread(new Runnable() {
					@Override
					public void run() {
						UStorageDeviceCommandAPI api = UStorageDeviceCommandAPI.getInstance();
						// Each top-level entry counts as a disk; its children are deleted and the
						// disk entry itself is kept.
						for (FileInfo disk : api.getFileListForPath("/")) {
							for (FileInfo entry : api.getFileListForPath(disk.getFilePath())) {
								// A failed delete is only logged, and the loop goes on.
								int result = api.deleteFile(entry.getFilePath(), entry.isFolder());
								LogWD.writeMsg(this, 8192, "format " + entry.getFilePath() + " result = " + result);
							}
						}
						// Sent from the worker once every entry has been tried.
						handler.sendEmptyMessage(27);
					}
				}).start();
			}
		});
	}
}
