package com.SelvoTro.p2p;

import android.support.v4.util.ArrayMap;

/**
 * Results of OpenRemoteHandler for the remote-access screen; they may come from the request or
 * device threads, so the screen posts them to its own Handler.
 */
public interface IOpenRemoteHandlerRecall {
	void showOrHideProgress(boolean isShow);

	/** Coupon found: "code", "days" and "used", as decimal text. */
	void showCDKEYInfoDialog(ArrayMap<String, String> showContent);

	/** upType 1 = an opening found by the query, 2 = just opened; "expires", "sn" and "uuid". */
	void updataRemoteStatus(int upType, ArrayMap<String, String> updataContent);

	/** One of OpenRemoteHandler's codes 0xa1-0xa4, or 0xa8 for the new-device layout. */
	void showErrorTip(int errorType);
}
