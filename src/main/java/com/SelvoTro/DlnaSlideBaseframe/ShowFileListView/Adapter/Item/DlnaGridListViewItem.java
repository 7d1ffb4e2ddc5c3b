/*
 * Fills one grid cell of the file list with a thumbnail and a decoded file name only. The cell
 * shows no size or time, and it binds no click listener, so the listener and position passed to
 * showItemViewInfo are ignored.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item;

import android.view.View;
import android.widget.TextView;

import com.SelvoTro.basicframe.filelist.adapter.item.GridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.ImageViewLayout;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import pny.wd.activities.R;

public class DlnaGridListViewItem extends GridListViewItem
{
	@Override
	protected void iniChildValue(View mParentView)
	{
		// The thumbnail is an ImageViewLayout, not a plain ImageView as in the list row.
		mThumbImage = (ImageViewLayout) mParentView.findViewById(R.id.explore_filelist_grid_thumb);
		mNameText = (TextView) mParentView.findViewById(R.id.explore_filelist_grid_name);
	}
	
	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position)
	{
		setTextValue(fileNode);
		updateItemImage(fileNode);
	}
	
	@Override
	public void updateItemValue(int itemIndex, FileNode mfileNode)
	{
		setTextValue(mfileNode);
		updateItemImage(mfileNode);
	}
	
	@Override
	protected void setTextValue(FileNode fileNode)
	{
		// The name is decoded through UtilTools before display, the same way as in the list row.
		mNameText.setText(UtilTools.getUTF8CodeInfoFromURL(fileNode.getFileName()));
	}
}
