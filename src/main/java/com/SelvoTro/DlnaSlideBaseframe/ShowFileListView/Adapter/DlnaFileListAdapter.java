/*
 * Binds each FileNode of a shared list to a row or a grid cell, chosen once per adapter by isGrid.
 * A view is inflated and given a new item only when none is recycled; otherwise the item is taken
 * back from the view's tag and refilled for the new position.
 */
package com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaFileListViewItem;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaGridListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;

import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The entries of a media list as rows (DlnaFileListViewItem) or as grid cells
 * (DlnaGridListViewItem).
 */
public class DlnaFileListAdapter extends BaseAdapter {
	private final Context mContext;
	/**
	 * Held by reference, so changes the owner makes to the list appear after notifyDataSetChanged.
	 */
	private final List<FileNode> mFileNodeArray;
	/**
	 * Fixed for the adapter's lifetime, so every recycled view is of the kind this adapter
	 * inflates and the cast of its tag fits.
	 */
	private final boolean mIsGrid;

	public DlnaFileListAdapter(Context context, List<FileNode> fileNodeArray, boolean isGrid) {
		mContext = context;
		mFileNodeArray = fileNodeArray;
		mIsGrid = isGrid;
	}

	@Override
	public int getCount() {
		return mFileNodeArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mFileNodeArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileListViewItem item;
		if (convertView == null) {
			if (mIsGrid) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dlna_filegrid_item, parent, false);
				item = new DlnaGridListViewItem();
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.dlna_filelist_item, parent, false);
				item = newListItem();
			}
			item.initItemView(convertView);
		} else {
			item = (FileListViewItem) convertView.getTag();
		}
		item.showItemViewInfo(mFileNodeArray.get(position), null, position);
		return convertView;
	}

	/** The row of the list view. */
	protected FileListViewItem newListItem() {
		return new DlnaFileListViewItem();
	}
}
