/*
 * Each dialogshow call builds and shows a new AlertDialog, with its message and button texts taken
 * from Strings in the app's chosen language.
 */
package com.SelvoTro.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * Asks whether to leave the app; confirming finishes the screen that shows it.
 */
public class AppExitDialog {
	private final Context mContext;

	public AppExitDialog(Context context) {
		mContext = context;
	}

	public void dialogshow(int messageStringResId) {
		new AlertDialog.Builder(mContext)
				.setMessage(Strings.getString(messageStringResId, mContext))
				.setPositiveButton(Strings.getString(R.string.Dialog_Btn_OK, mContext), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The cast requires mContext to be an Activity; confirming from any other
						// Context throws ClassCastException. Cancel has a null listener and only
						// closes.
						dialog.dismiss();
						((Activity) mContext).finish();
					}
				})
				.setNegativeButton(Strings.getString(R.string.Dialog_Btn_Cancel, mContext), null)
				.show();
	}
}
