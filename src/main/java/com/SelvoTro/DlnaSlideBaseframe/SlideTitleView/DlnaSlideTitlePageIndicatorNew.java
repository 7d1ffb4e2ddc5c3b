/*
 * Toolbar that switches the content by its path text instead of tabs: a tap on the path opens
 * ChangeDlnaShowViewPopWindow, which gets the command handler. changeTitleStatus only relabels the
 * path. The constructor stores the handler in the inherited mCommandHandle rather than in a field
 * of its own.
 */
package com.SelvoTro.DlnaSlideBaseframe.SlideTitleView;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

public class DlnaSlideTitlePageIndicatorNew extends ExplorerFileListToolBarView implements View.OnClickListener
{
	public static final int allFilesTitleId = 0;
	public static final int top25TitleId = allFilesTitleId + 1;
	public static final int favoriteTitleId = top25TitleId + 1;
	/**
	 * Same values, 11 to 13, as in the tab-based indicator.
	 */
	public static final int SHOW_VIEW_ALLFILES_ID = 1 + 10;
	public static final int SHOW_VIEW_TOP25_ID = SHOW_VIEW_ALLFILES_ID + 1;
	public static final int SHOW_VIEW_FAVORITE_ID = SHOW_VIEW_TOP25_ID + 1;
	public int								currentShowViewId	= 0;
	
	public static final int HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW = 240 + 1;
	
	public DlnaSlideTitlePageIndicatorNew(Context context)
	{
		super(context);
	}
	
	public DlnaSlideTitlePageIndicatorNew(Context context, Handler handler)
	{
		super(context);
		// mContext is also inherited, since this class declares no field of its own for it.
		mCommandHandle = handler;
		mContext = context;
		mLeftLayout.setBackgroundResource(R.color.backup_background_gray);
		mRightLayout.setBackgroundResource(R.color.backup_background_gray);
	}
	
	@Override
	protected void initPathTextValue()
	{
		// The label starts as all files, matching the default title index 0.
		mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
		mPathTextView.setOnClickListener(this);
	}
	
	@Override
	public void clearPropertyInfo()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		// The base handler runs first for every click; the path case then returns after the popup
		// opens.
		super.onClick(v);
		switch (v.getId())
		{
		case PATH_TEXT_ID:
			// The popup gets the current mCommandHandle, so a setmHandler call only affects popups
			// opened later.
			ChangeDlnaShowViewPopWindow popWindows = new ChangeDlnaShowViewPopWindow(mContext,mCommandHandle);
			popWindows.showPopupWindow(v);
			return;
		default:
			break;
		}
	}
	
	/*
	 * 切换样式
	 */
	public void changeTitleStatus(int titleId)
	{
		// Takes either a view id or a title index; any other value leaves the label unchanged.
		switch (titleId)
		{
		case R.id.dlna_slide_title_allfiles:
		case allFilesTitleId:
			mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
			break;
		case R.id.dlna_slide_title_top25:
		case top25TitleId:
			mPathTextView.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
			break;
		case R.id.dlna_slide_title_favorite:
		case favoriteTitleId:
			mPathTextView.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));
			break;
		default:
			break;
		}
	}

	public void setmHandler(Handler mHandler)
	{
		// Replaces the handler passed to the constructor.
		this.mCommandHandle = mHandler;
	}

	public int getCurrentShowViewId()
	{
		return currentShowViewId;
	}

	public void setCurrentShowViewId(int currentShowViewId)
	{
		this.currentShowViewId = currentShowViewId;
	}

}
