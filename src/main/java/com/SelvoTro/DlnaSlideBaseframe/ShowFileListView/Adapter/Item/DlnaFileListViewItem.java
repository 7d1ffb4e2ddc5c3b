/*
 * Drives one row of a file list for a node that can be pushed to another device. After
 * iniChildValue binds the child views, showItemViewInfo fills a row in a fixed order: the
 * visibility of the checkbox and push button, click binding, then text, size, thumbnail and the
 * action icon. updateItemValue and updateItemFavorite refresh a row that is already bound without
 * touching visibility or listeners. The checkbox and the push button share one click listener and
 * carry the row position as their tag.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;
import com.SelvoTro.themecolor.view.ColorImageView;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import pny.wd.activities.R;

public class DlnaFileListViewItem extends FileListViewItem
{
	/**
	 * Push button, bound in iniChildValue; initDlnaLayoutShow decides per node whether it shows.
	 */
	protected ColorImageView	mChormeOrDlna;
	
	/**
	 * Command ids chain by one from 1, giving 1, 2 and 3, so each stays distinct.
	 */
	public static final int ID_COMMAND_FAVORITE_ADD = 1;
	public static final int ID_COMMAND_FAVORITE_DEL = ID_COMMAND_FAVORITE_ADD + 1;
	public static final int ID_COMMAND_TOP25_DEL = ID_COMMAND_FAVORITE_DEL + 1;
	/**
	 * Must run before any other method here, since each of them dereferences these fields.
	 */
	@Override
	protected void iniChildValue(View mParentView)
	{
		mThumbImage = (ImageView) mParentView.findViewById(R.id.item_thumb);
		mIsCheckBox = (ImageView) mParentView.findViewById(R.id.item_ischeckbox);
		mNameText = (TextView) mParentView.findViewById(R.id.item_name);
		mSizeText = (TextView) mParentView.findViewById(R.id.item_size);
		mTimeText = (TextView) mParentView.findViewById(R.id.item_time);
		
		mChormeOrDlna = (ColorImageView) mParentView.findViewById(R.id.item_chromeOrDlnaSelect);
	}

	/**
	 * Visibility is set before the icons so that a recycled row never keeps the previous node's
	 * button state.
	 */
	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position)
	{
		initDlnaLayoutShow(fileNode);
		bindClick(onclick, position);
		setTextValue(fileNode);
		setFileSize(fileNode);
		updateItemImage(fileNode);
		setExpandImage(fileNode);
	}
	
	protected void initDlnaLayoutShow(FileNode mFileNode)
	{
		// Origin types 9 and 5 hide the checkbox; every other origin shows it again, which resets
		// recycled rows.
		if (mFileNode.getfileOriginType() == 9
				|| mFileNode.getfileOriginType() == 5)
		{
			mIsCheckBox.setVisibility(View.GONE);
		}
		else
		{
			mIsCheckBox.setVisibility(View.VISIBLE);
		}
		// The two literals differ, so this test is false and only the else branch runs.
		if ("PNY".equals("EMTEC"))
		{
			if (mChormeOrDlna.getVisibility() != View.VISIBLE)
			{
				mChormeOrDlna.setVisibility(View.VISIBLE);
			}
			if (mFileNode.isFileIsSelected())
			{
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_checkboxbtn_checked);
			}
			else
			{
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_checkboxbtn_normal);
			}
		}
		else
		{
			// With both switches off the button becomes INVISIBLE and keeps its space, and the
			// return skips the type checks below.
			if (!FunctionSwitch.dlna_push_function_switch && !FunctionSwitch.chromecast_function_switch)
			{
				mChormeOrDlna.setVisibility(View.INVISIBLE);
				return;
			}
			// Only file types 2 to 7 can be pushed
			if (mFileNode.getFileTypeMarked() == 2
					|| mFileNode.getFileTypeMarked() == 3
					|| mFileNode.getFileTypeMarked() == 4
					|| mFileNode.getFileTypeMarked() == 5
					|| mFileNode.getFileTypeMarked() == 6
					|| mFileNode.getFileTypeMarked() == 7)
			{
				// A pushable type still hides the button for origin 1 or 2 or for a local file;
				// for example, type 4 with origin 3 that is not local shows it.
				if (mFileNode.getfileOriginType() == 2
						|| mFileNode.getfileOriginType() == 1
						|| mFileNode.isFileIsLocal())
				{
					mChormeOrDlna.setVisibility(View.GONE);
				}
				else
				{
					mChormeOrDlna.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				mChormeOrDlna.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected void bindClick(View.OnClickListener onclick, int position)
	{
		// The position tag lets the shared listener find the row; it must tell the two views apart
		// by id, since both get the same listener.
		mIsCheckBox.setTag(position);
		mIsCheckBox.setOnClickListener(onclick);
		mChormeOrDlna.setTag(position);
		mChormeOrDlna.setOnClickListener(onclick);
	}
	
	@Override
	public void updateItemValue(int itemIndex, FileNode mfileNode)
	{
		setTextValue(mfileNode);
		setFileSize(mfileNode);
		updateItemImage(mfileNode);
		setExpandImage(mfileNode);
	}
	
	@Override
	public void setTextValue(FileNode fileNode)
	{
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
		// Every "T" in the time string is replaced, not only the first; a null time throws here.
		mTimeText.setText((fileNode.getFileCreateTime()).replace("T", " "));
	}
	
	@Override
	public void setFileSize(FileNode fileNode)
	{
		// A null size throws here. An empty size hides the size text instead of formatting it; a
		// recycled row shows it again.
		if (!fileNode.getFileSize().equals(""))
		{
			mSizeText.setText(UtilTools.FormetFileSize(fileNode.getFileSize()));
			mSizeText.setVisibility(View.VISIBLE);
		}
		else
		{
			mSizeText.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void setExpandImage(FileNode fileNode)
	{
		// Origin 1 is checked first, so a favorite node with origin 1 still gets the delete icon.
		if (fileNode.getfileOriginType() == 1)
		{
			mIsCheckBox.setImageResource(R.drawable.ic_dlnaview_top25_deletebtn);
			mIsCheckBox.setColorFilter(0xFFFE4E4D, PorterDuff.Mode.MULTIPLY);
		}
		else if (fileNode.isFileIsFavorite())
		{
			mIsCheckBox.setImageResource(R.drawable.phone_dlna_unfaverite_icon);
			mIsCheckBox.setColorFilter(0xFFFE4E4D, PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			mIsCheckBox.setImageResource(R.drawable.phone_dlna_faverited_icon);
			mIsCheckBox.clearColorFilter();
		}
		// Same always-false literal test as in initDlnaLayoutShow, so the push icon is left
		// unchanged.
		if ("PNY".equals("EMTEC"))
		{
			if (fileNode.isFileIsSelected())
			{
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_selectbtn_selected);
				mChormeOrDlna.setColorFilter(0xFFFE4E4D, PorterDuff.Mode.MULTIPLY);
			}
			else
			{
				mChormeOrDlna.setImageResource(R.drawable.ic_explorerview_selectbtn_normal);
				mChormeOrDlna.clearColorFilter();
			}
		}
	}
	
	protected void loadThumb(FileNode fileNode)
	{
		
	}
	
	/**
	 * Returns null until iniChildValue has run.
	 */
	public ImageView getmChormeOrDlna()
	{
		return mChormeOrDlna;
	}
	
	/**
	 * Same icon choice as the first half of setExpandImage; change both together so the two paths
	 * stay in step.
	 */
	@Override
	public void updateItemFavorite(FileNode fileNode)
	{
		if (fileNode.getfileOriginType() == 1)
		{
			mIsCheckBox.setImageResource(R.drawable.ic_dlnaview_top25_deletebtn);
			mIsCheckBox.setColorFilter(0xFFFE4E4D, PorterDuff.Mode.MULTIPLY);
		}
		else if (fileNode.isFileIsFavorite())
		{
			mIsCheckBox.setImageResource(R.drawable.phone_dlna_unfaverite_icon);
			mIsCheckBox.setColorFilter(0xFFFE4E4D, PorterDuff.Mode.MULTIPLY);
		}
		else
		{
			mIsCheckBox.setImageResource(R.drawable.phone_dlna_faverited_icon);
			mIsCheckBox.clearColorFilter();
		}
	}
}
