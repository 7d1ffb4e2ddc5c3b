/*
 * Shows a small drop-down with two entries, list and grid, and reports the tapped one to the
 * handler before closing. A new popup window is inflated on each showPopupWindow call, and onClick
 * dismisses the one last shown.
 */
package com.SelvoTro.DlnaSlideBaseframe.PopWindow;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * The choice between the list and the grid of a media list, dropped down under the title. The
 * choice goes to the handler as HANDLE_MSG_CHANGE_SHOW_VIEW with arg1 SHOW_VIEW_LIST or
 * SHOW_VIEW_GRID.
 */
public class ChangeDlnaShowViewPopWindow implements View.OnClickListener {
	public static final int HANDLE_MSG_CHANGE_SHOW_VIEW = 242;
	public static final int SHOW_VIEW_LIST = 0;
	public static final int SHOW_VIEW_GRID = 1;

	private final Context mContext;
	private final Handler mHandler;
	private PopupWindow mPopupWindow;

	public ChangeDlnaShowViewPopWindow(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void showPopupWindow(View anchor) {
		View content = LayoutInflater.from(mContext).inflate(R.layout.dlna_show_view_pop, null);
		TextView listText = (TextView) content.findViewById(R.id.dlna_pop_show_list);
		TextView gridText = (TextView) content.findViewById(R.id.dlna_pop_show_grid);
		listText.setText(Strings.getString(R.string.DLNA_Label_ShowList, mContext));
		gridText.setText(Strings.getString(R.string.DLNA_Label_ShowGrid, mContext));
		listText.setOnClickListener(this);
		gridText.setOnClickListener(this);
		// The last argument makes the window focusable, so it takes touches and back; with outside
		// touches enabled below, a tap outside closes it.
		mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the grid entry counts as the list.
		int showView = v.getId() == R.id.dlna_pop_show_grid ? SHOW_VIEW_GRID : SHOW_VIEW_LIST;
		// With a null handler, nothing is reported but the window still closes.
		if (mHandler != null) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLE_MSG_CHANGE_SHOW_VIEW, showView, 0));
		}
		mPopupWindow.dismiss();
	}
}
