package com.SelvoTro.basicframe.filelist.adapter.item;

import android.view.View;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The views of one cell of a file grid: a square thumbnail (ImageViewLayout) and the name.
 */
public abstract class GridListViewItem extends FileListViewItem {

	@Override
	public void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position) {
		setTextValue(fileNode);
		updateItemImage(fileNode);
	}

	@Override
	public void updateItemValue(int itemIndex, FileNode mfileNode) {
		setTextValue(mfileNode);
		updateItemImage(mfileNode);
	}
}
