package com.SelvoTro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * Offers the disk's new firmware; OK tells the home page to start the upgrade (message 17).
 */
public class UpdataDialog extends AlertDialog {

	public UpdataDialog(Context context, final Handler handler) {
		super(context);
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				handler.sendEmptyMessage(17);
			}
		});
		setButton(BUTTON_NEGATIVE, Strings.getString(R.string.Dialog_Btn_Cancel, context), (DialogInterface.OnClickListener) null);
	}

	public void setVersion(String version) {
		setMessage(getContext().getResources().getString(R.string.Settings_MSG_Updata_Tip, version));
	}
}
