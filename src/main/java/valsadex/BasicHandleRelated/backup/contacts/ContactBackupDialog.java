/*
 * Confirmation dialog that takes its message from a string resource id. It reports the OK and
 * Cancel choices to a Handler as empty messages, then dismisses itself.
 */
package valsadex.BasicHandleRelated.backup.contacts;

import android.content.Context;
import android.os.Handler;

import com.SelvoTro.dialog.basedialog.CenterDialog;

import pny.wd.activities.R;

public class ContactBackupDialog extends CenterDialog {

	private int mMsgStringId ;
	private int mOkControl ;
	private Handler mHandler ;
	public ContactBackupDialog(Context context , Handler handler , int id , int ok) {
		super(context, R.style.wdDialog);
		mContext = context;
		mHandler = handler ;
		mMsgStringId = id ;
		mOkControl = ok ;
	}

	@Override
	public void btnOkHandle() {
		super.btnOkHandle();
		// tell the handler which contact backup was confirmed
		switch (mOkControl) {
		case 1:
			mHandler.sendEmptyMessage(20);
			break;
		case 2:
			mHandler.sendEmptyMessage(21);
			break;
		case 3:
			mHandler.sendEmptyMessage(22);
			break;
		default:
			break;
		}
		this.dismiss();
	}
	
	@Override
	public void btnCancelHandle() {
		// Cancel sends 23, whatever the OK code is.
		mHandler.sendEmptyMessage(23);
		this.dismiss();
	}

	@Override
	public void dialogShow() {
		setShowInfo(mMsgStringId);
		super.dialogShow();
	}
	
}
