/*
 * A dialog whose buttons do not close it: the constructor adds both buttons with null listeners,
 * and show() then replaces each button's click listener. Clicks go to btnOkHandle and
 * btnCancelHandle, which a subclass overrides (and dismisses in) or which forward to the listener.
 */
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
	protected Context mContext;

	public CenterDialog(Context context, String message) {
		// Theme 0 gives the default dialog theme.
		this(context, 0);
		setMessage(message);
	}

	/** A dialog in the given theme whose message is set later by setShowInfo. */
	public CenterDialog(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
		// Back and touches outside do not close it, so only the buttons end it.
		setCancelable(false);
		// Null listeners still make the buttons appear; show() wires their clicks.
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, Strings.getString(R.string.Dialog_Btn_Cancel, context), (DialogInterface.OnClickListener) null);
	}

	public void setShowInfo(int stringResId) {
		setMessage(Strings.getString(stringResId, mContext));
	}

	public void dialogShow() {
		show();
	}

	public void btnOkHandle() {
		// Without a listener the click does nothing and the dialog stays open.
		if (mListener != null) {
			mListener.okBtnClickListener();
		}
	}

	public void btnCancelHandle() {
		if (mListener != null) {
			mListener.cancelBtnClickListener();
		}
	}

	public void setBtnClickListener(IBtnClickListenerRecall listener) {
		mListener = listener;
	}

	@Override
	public void show() {
		// getButton returns the buttons only after super.show() has created them. Setting the
		// buttons' own click listeners replaces AlertDialog's handling, which would otherwise
		// dismiss.
		super.show();
		getButton(BUTTON_POSITIVE).setOnClickListener(v -> btnOkHandle());
		getButton(BUTTON_NEGATIVE).setOnClickListener(v -> btnCancelHandle());
	}
}
