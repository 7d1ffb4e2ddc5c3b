/*
 * A confirmation dialog: OK closes it and then stops the running backup through
 * BackupTransferManager.cancelBackup; cancel only closes it, and the backup keeps running.
 */
package com.SelvoTro.newphonebackup.dialog;

import android.content.Context;

import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.newphonebackup.transfer.BackupTransferManager;

import pny.wd.activities.R;

/**
 * Asks before the running photo backup is stopped.
 */
public class CancelBackupDialog extends CenterDialog {

	public CancelBackupDialog(Context context, int themeResId) {
		super(context, themeResId);
		// The question text comes from a string resource and is set once, at construction.
		setShowInfo(R.string.PhotoBackup_Cancel_Backup_Confirm);
	}

	@Override
	public void btnOkHandle() {
		dismiss();
		BackupTransferManager.getInstance().cancelBackup();
	}

	@Override
	public void btnCancelHandle() {
		dismiss();
	}
}
