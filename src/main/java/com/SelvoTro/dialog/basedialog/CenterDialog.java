package com.SelvoTro.dialog.basedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * A message with OK and Cancel, both handed to the listener; the caller dismisses it.
 */
public class CenterDialog extends AlertDialog {
	private IBtnClickListenerRecall mListener;

	public CenterDialog(Context context, String message) {
		super(context);
		setMessage(message);
		setCancelable(false);
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, Strings.getString(R.string.Dialog_Btn_Cancel, context), (DialogInterface.OnClickListener) null);
	}

	public void setBtnClickListener(IBtnClickListenerRecall listener) {
		mListener = listener;
	}

	@Override
	public void show() {
		super.show();
		getButton(BUTTON_POSITIVE).setOnClickListener(v -> mListener.okBtnClickListener());
		getButton(BUTTON_NEGATIVE).setOnClickListener(v -> mListener.cancelBtnClickListener());
	}
}
