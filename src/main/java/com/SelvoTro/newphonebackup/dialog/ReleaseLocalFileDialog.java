package com.SelvoTro.newphonebackup.dialog;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.newphonebackup.activity.TransferPhoneActivity;

import pny.wd.activities.R;

/**
 * Asks before the backed-up pictures are deleted from the phone; OK sends
 * TransferPhoneActivity.DELETE_HAS_BACKUP_LOCAL_File to the album list.
 */
public class ReleaseLocalFileDialog extends CenterDialog {
	private Handler mHandler;

	public ReleaseLocalFileDialog(Context context, int themeResId, Handler handler) {
		super(context, themeResId);
		mHandler = handler;
		setShowInfo(R.string.PhotoBackup_Release_Confirm);
	}

	@Override
	public void btnOkHandle() {
		dismiss();
		mHandler.sendEmptyMessage(TransferPhoneActivity.DELETE_HAS_BACKUP_LOCAL_File);
	}

	@Override
	public void btnCancelHandle() {
		dismiss();
	}
}
