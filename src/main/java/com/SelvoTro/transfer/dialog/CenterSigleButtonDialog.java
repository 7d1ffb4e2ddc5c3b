package com.SelvoTro.transfer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * A notice with one OK button that closes it. Type 1 is a plain notice, the only kind the
 * callers use.
 */
public class CenterSigleButtonDialog extends AlertDialog {

	public CenterSigleButtonDialog(Context context, int type, String message) {
		super(context);
		setMessage(message);
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), (DialogInterface.OnClickListener) null);
	}
}
