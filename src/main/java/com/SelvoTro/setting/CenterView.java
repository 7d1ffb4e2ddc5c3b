package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.SelvoTro.Language.Strings;

/**
 * A page of the settings screen. The screen gives it its Handler, which takes message 21 (22 on a
 * tablet) with the next page in obj, and 26/27 to show/hide the progress dialog. The page's title
 * is shown by the screen; refreshChildValue() is called when the page comes to the front again.
 */
public class CenterView extends RelativeLayout {
	private Handler mHandler;
	private int mTitleResId;
	private String mTitle;

	public CenterView(Context context) {
		super(context);
	}

	public CenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LayoutInflater getInflater() {
		return LayoutInflater.from(getContext());
	}

	/** The settings screen's handler once it is set; the view's own until then. */
	@Override
	public Handler getHandler() {
		return mHandler != null ? mHandler : super.getHandler();
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/** The title as a text id, read in the app's language whenever it is shown. */
	public void setCvTitle(int titleResId) {
		mTitleResId = titleResId;
		mTitle = null;
	}

	public void setCvTitle(String title) {
		mTitle = title;
		mTitleResId = 0;
	}

	public String getCvTitle() {
		return mTitleResId != 0 ? Strings.getString(mTitleResId, getContext()) : mTitle;
	}

	public void refreshChildValue() {
	}

	/** The page is closed; a page that holds something beyond its views lets it go here. */
	public void deleteObject() {
	}
}
