package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * The title bar of a file list: a back button on the left (view id 21), the path text in the middle
 * (view id 11) and the sort button on the right (view id 22). A click on a button sends its id to
 * mCommandHandle; what the path text does is up to the subclass.
 */
public abstract class ExplorerFileListToolBarView extends RelativeLayout implements View.OnClickListener {
	public static final int PATH_TEXT_ID = 11;
	public static final int COMMAND_BACK_ID = 21;
	public static final int COMMAND_SORT_ID = 22;

	protected Context mContext;
	protected Handler mCommandHandle;
	protected View mLeftLayout;
	protected View mRightLayout;
	protected TextView mPathTextView;

	public ExplorerFileListToolBarView(Context context) {
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.explorer_filelist_toolbar, this, true);
		mLeftLayout = findViewById(R.id.explorer_toolbar_left);
		mRightLayout = findViewById(R.id.explorer_toolbar_right);
		mPathTextView = (TextView) findViewById(R.id.explorer_toolbar_path);
		((TextView) mRightLayout).setText(Strings.getString(R.string.DLNA_Label_Sort, context));
		mLeftLayout.setId(COMMAND_BACK_ID);
		mRightLayout.setId(COMMAND_SORT_ID);
		mPathTextView.setId(PATH_TEXT_ID);
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		initPathTextValue();
	}

	/** Sets the path text when the bar is built. */
	protected void initPathTextValue() {
	}

	/** The title beside the back button. */
	public void setTitleText(String title) {
		((TextView) mLeftLayout).setText("\u2039 " + title);
	}

	public void setPathText(String path) {
		mPathTextView.setText(path);
	}

	/** Clears what the bar shows of a list's properties; a plain bar shows none. */
	public void clearPropertyInfo() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case COMMAND_BACK_ID:
		case COMMAND_SORT_ID:
			if (mCommandHandle != null) {
				mCommandHandle.sendEmptyMessage(v.getId());
			}
			break;
		default:
			break;
		}
	}
}
