package com.SelvoTro.p2p;

import android.support.v4.util.ArrayMap;

/**
 * Confirmation of the coupon shown by ShowCDKEYInfoDialog: its "code" and "days".
 */
public interface IShowRemoteInfoDialogRecall {
	void okClickHandler(ArrayMap<String, String> openData);
}
