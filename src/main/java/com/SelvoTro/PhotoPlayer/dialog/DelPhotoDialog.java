/*
 * Shows the delete tip as its message when displayed, hands OK to the handler given by
 * setmHandler, and closes on either button.
 */
package com.SelvoTro.PhotoPlayer.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.photoPreview.PicPreviewActivity;

import pny.wd.activities.R;

/**
 * Asks before a picture is deleted: OK sends PicPreviewActivity.HANDLER_DELETE_PHOTO_START to the
 * handler, Cancel only closes.
 */
public class DelPhotoDialog extends CenterDialog {
	private Handler mHandler;

	public DelPhotoDialog(Context context) {
		super(context, R.style.wdDialog);
	}

	public void setmHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public void btnOkHandle() {
		// Without a handler, OK only closes the dialog.
		if (mHandler != null) {
			mHandler.sendEmptyMessage(PicPreviewActivity.HANDLER_DELETE_PHOTO_START);
		}
		dismiss();
	}

	@Override
	public void btnCancelHandle() {
		dismiss();
	}

	@Override
	public void dialogShow() {
		// The message is set before super.dialogShow, so it is in place when the dialog appears.
		setShowInfo(R.string.PhotoPlayer_MSG_Delete_Tip);
		super.dialogShow();
	}
}
