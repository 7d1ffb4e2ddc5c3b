/*
 * Toolbar that switches the content between all files, top 25 and favorites. Both literal tests
 * compare different strings and are always false, so the two-argument constructor hides the
 * inherited side layouts and inflates three title tabs. A click on a tab sends the handler message
 * HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW with the view id as arg1. changeTitleStatus
 * highlights one tab and dims the other two.
 */
package com.SelvoTro.DlnaSlideBaseframe.SlideTitleView;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.DlnaSlideBaseframe.PopWindow.ChangeDlnaShowViewPopWindow;
import com.SelvoTro.Explorer.ShowFileListView.ExplorerFileListToolBarView;
import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

public class DlnaSlideTitlePageIndicator extends ExplorerFileListToolBarView implements View.OnClickListener
{
	private Context	mContext;
	/**
	 * Receives the title-switch messages; the inherited mCommandHandle gets the toolbar commands.
	 */
	private Handler	mHandler;
	/**
	 * Title indexes 0, 1 and 2, accepted by changeTitleStatus; the default highlights all files.
	 */
	public static final int allFilesTitleId = 0;
	public static final int top25TitleId = allFilesTitleId + 1;
	public static final int favoriteTitleId = top25TitleId + 1;
	private static final int defaultTitleId = allFilesTitleId;
	/**
	 * Gives 11, 12 and 13, which stay apart from the title indexes; one of them goes out as arg1
	 * of each tab message.
	 */
	public static final int SHOW_VIEW_ALLFILES_ID = 1 + 10;
	public static final int SHOW_VIEW_TOP25_ID = SHOW_VIEW_ALLFILES_ID + 1;
	public static final int SHOW_VIEW_FAVORITE_ID = SHOW_VIEW_TOP25_ID + 1;
	/**
	 * Changed only through setCurrentShowViewId; onClick does not update it.
	 */
	public int								currentShowViewId	= 0;
	private TextView			allFileTitle;
	private TextView			top25Title;
	private TextView			favoriteTitle;
	
	public static final int HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW = 240 + 1;
	
	/**
	 * Leaves mContext, mHandler and the tab views null, so onClick sends no message.
	 */
	public DlnaSlideTitlePageIndicator(Context context)
	{
		super(context);
	}
	
	public DlnaSlideTitlePageIndicator(Context context, Handler handler)
	{
		super(context);
		// Both fields are set before initLayout, which needs mContext to inflate and to read the
		// strings.
		mHandler = handler;
		mContext = context;
		if("PNY".equals("EMTEC"))
		{
			mLeftLayout.setBackgroundResource(R.color.backup_background_gray);
			mRightLayout.setBackgroundResource(R.color.backup_background_gray);
		}
		else
		{
			mLeftLayout.setVisibility(View.GONE);
			mRightLayout.setVisibility(View.GONE);
			initLayout();
		}
	}
	
	@Override
	protected void initPathTextValue()
	{
		if("PNY".equals("EMTEC"))
		{
			mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
			mPathTextView.setOnClickListener(this);
		}
	}
	
	private void initLayout()
	{
		// The view is inflated without a parent, so it is added with explicit MATCH_PARENT params;
		// the default tab is styled only after the three tab views exist.
		LayoutInflater myFileLayout = LayoutInflater.from(mContext);
		View mview = myFileLayout.inflate(R.layout.dlna_slide_title_layout, null);
		allFileTitle = (TextView) mview.findViewById(R.id.dlna_slide_title_allfiles);
		top25Title = (TextView) mview.findViewById(R.id.dlna_slide_title_top25);
		favoriteTitle = (TextView) mview.findViewById(R.id.dlna_slide_title_favorite);
		allFileTitle.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
		top25Title.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
		favoriteTitle.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));
		allFileTitle.setOnClickListener(this);
		top25Title.setOnClickListener(this);
		favoriteTitle.setOnClickListener(this);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(mview, mLayoutParams);
		changeTitleStatus(defaultTitleId);
	}
	
	@Override
	public void clearPropertyInfo()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		// Starts at 0 and is set only by the three tab cases, so any other click, such as back or
		// sort, still sends a message with arg1 0.
		int showViewId = 0;
		switch (v.getId())
		{
		case PATH_TEXT_ID:
			ChangeDlnaShowViewPopWindow popWindows = new ChangeDlnaShowViewPopWindow(mContext,mCommandHandle);
			popWindows.showPopupWindow(v);
			break;
		case R.id.dlna_slide_title_allfiles:
			// For example, tapping the top 25 tab sends what 241 with arg1 12.
			showViewId = SHOW_VIEW_ALLFILES_ID;
			break;
		case R.id.dlna_slide_title_top25:
			showViewId = SHOW_VIEW_TOP25_ID;
			break;
		case R.id.dlna_slide_title_favorite:
			showViewId = SHOW_VIEW_FAVORITE_ID;
			break;
		case COMMAND_BACK_ID:
			mCommandHandle.sendEmptyMessage(COMMAND_BACK_ID);
			break;
		case COMMAND_SORT_ID:
			mCommandHandle.sendEmptyMessage(COMMAND_SORT_ID);
			break;
		// Id 23 is forwarded as it stands, like the back and sort commands.
		case 23:
			mCommandHandle.sendEmptyMessage(23);
			break;
		default:
			break;
		}
		// The message goes out after every click, whatever case ran.
		if(mHandler != null)
		{
			Message msg = mHandler.obtainMessage(HANDLE_MSG_SHOW_DLNA_TITLE_RELATIVE_CONTENT_VIEW,showViewId, 0);
			mHandler.sendMessage(msg);
		}
	}
	
	/*
	 * 切换样式
	 */
	public void changeTitleStatus(int titleId)
	{
		// Each pair of labels maps a tab's view id and its index to the same style, so callers may
		// pass either one; the tab views must exist, which only initLayout ensures.
		switch (titleId)
		{
		case R.id.dlna_slide_title_allfiles:
		case allFilesTitleId:
			if("PNY".equals("EMTEC"))
			{
				mPathTextView.setText(Strings.getString(R.string.DLNA_Label_All_Files, mContext));
			}
			else
			{
				// The chosen tab gets the focus background and the top color, and the other two
				// get the unfocus background and black text.
				allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_focus);
				allFileTitle.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
				top25Title.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				top25Title.setTextColor(mContext.getResources().getColor(R.color.appblack));
				favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
			}
			break;
		case R.id.dlna_slide_title_top25:
		case top25TitleId:
			if("PNY".equals("EMTEC"))
			{
				mPathTextView.setText(Strings.getString(R.string.DLNA_Label_Top_25, mContext));
			}
			else
			{
				allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				allFileTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
				top25Title.setBackgroundResource(R.drawable.bg_transferview_title_focus);
				top25Title.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
				favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
			}
			break;
		case R.id.dlna_slide_title_favorite:
		case favoriteTitleId:
			if("PNY".equals("EMTEC"))
			{
				mPathTextView.setText(Strings.getString(R.string.DLNA_Label_My_Favorite, mContext));
			}
			else
			{
				allFileTitle.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				allFileTitle.setTextColor(mContext.getResources().getColor(R.color.appblack));
				top25Title.setBackgroundResource(R.drawable.bg_transferview_title_unfocus);
				top25Title.setTextColor(mContext.getResources().getColor(R.color.appblack));
				favoriteTitle.setBackgroundResource(R.drawable.bg_transferview_title_focus);
				favoriteTitle.setTextColor(mContext.getResources().getColor(R.color.apptopbgcolor));
			}
			break;
		default:
			break;
		}
	}

	public void setmHandler(Handler mHandler)
	{
		// The literal test is false, so this replaces the mHandler set by the constructor.
		if("PNY".equals("EMTEC"))
			this.mCommandHandle = mHandler;
		else
			this.mHandler = mHandler;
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
