/*
 * Wraps a PopupWindow that holds only a platform ProgressBar. Open_Menu_PopWin centres it over the
 * anchor's window and Close_Menu_PopWin dismisses it, and each does nothing when the popup is
 * already in that state.
 */
package com.SelvoTro.progressbarview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * A turning progress sign over the middle of a view, while something loads.
 */
public class ProgressWin {
	private final View mAnchor;
	private final PopupWindow mPopupWindow;

	public ProgressWin(Context context, View anchor, int type) {
		mAnchor = anchor;
		mPopupWindow = new PopupWindow(new ProgressBar(context), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void Open_Menu_PopWin() {
		// Without a window token the anchor is not attached yet, so nothing is shown.
		if (!mPopupWindow.isShowing() && mAnchor.getWindowToken() != null) {
			mPopupWindow.showAtLocation(mAnchor, Gravity.CENTER, 0, 0);
		}
	}

	public void Close_Menu_PopWin() {
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
