/*
 * The constructor sets the title, the message and both buttons, so a caller only needs show(); the
 * texts come from Strings.
 */
package com.SelvoTro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.p2p.IShowRemoteInfoDialogRecall;

import pny.wd.activities.R;

/**
 * Shows a coupon found by the cloud ("code", "days", "used"); OK hands it back to be used for
 * opening remote access.
 */
public class ShowCDKEYInfoDialog extends AlertDialog {

	public ShowCDKEYInfoDialog(Context context, final ArrayMap<String, String> data, final IShowRemoteInfoDialogRecall recall) {
		super(context);
		setTitle(Strings.getString(R.string.SmartHDD_Remote_Label_CDKEY, context));
		// The format string takes code, days and used in that order; a missing key gives null,
		// which String.format writes as "null".
		setMessage(String.format(Strings.getString(R.string.SmartHDD_Remote_Msg_CDKEYInfo, context),
				data.get("code"), data.get("days"), data.get("used")));
		setButton(BUTTON_POSITIVE, Strings.getString(R.string.Dialog_Btn_OK, context), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK hands back the same map the dialog was built with.
				recall.okClickHandler(data);
			}
		});
		// The cast picks the listener overload; with null, Cancel only closes.
		setButton(BUTTON_NEGATIVE, Strings.getString(R.string.Dialog_Btn_Cancel, context), (DialogInterface.OnClickListener) null);
	}
}
