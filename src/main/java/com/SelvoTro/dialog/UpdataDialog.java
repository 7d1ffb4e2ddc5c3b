package com.SelvoTro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * Offers the disk's new firmware. OK tells the home page to start the upgrade (message 17) and the
 * dialog stays, telling that the disk upgrades, until the user closes it or the home page
 * dismisses it on a failure (message 18). Cancel declines this version so that it is not offered
 * again (WDApplication.getPormit).
 */
public class UpdataDialog extends AlertDialog {
	private final Handler mHandler;
	private String mVersion;
	private boolean mUpgrading;

	public UpdataDialog(Context context, Handler handler) {
		super(context);
		mHandler = handler;
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), (DialogInterface.OnClickListener) null);
		setButton(BUTTON_NEGATIVE, Strings.getString(R.string.Dialog_Btn_Cancel, context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!mUpgrading) {
					WDApplication.getInstance().setNoPormit(mVersion);
				}
			}
		});
	}

	public void setVersion(String version) {
		mVersion = version;
		setMessage(getContext().getResources().getString(R.string.Settings_MSG_Updata_Tip, version));
	}

	@Override
	public void show() {
		super.show();
		// OK does not close the dialog: it shows the upgrade under way.
		getButton(BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUpgrading = true;
				mHandler.sendEmptyMessage(17);
				setMessage(String.format(Strings.getString(R.string.Settings_MSG_Updataing, getContext()), mVersion));
				v.setVisibility(View.GONE);
				getButton(BUTTON_NEGATIVE).setText(Strings.getString(R.string.Dialog_Btn_Close, getContext()));
			}
		});
	}
}
