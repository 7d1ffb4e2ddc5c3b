package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaFileListViewItem;

import java.util.List;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The entries of a folder as rows: icon, name, size (files only) and time, with no buttons.
 */
public class ExplorerFileListAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<FileNode> mFileNodeArray;

	public ExplorerFileListAdapter(Context context, List<FileNode> fileNodeArray) {
		mContext = context;
		mFileNodeArray = fileNodeArray;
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
		ExplorerFileListViewItem item;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dlna_filelist_item, parent, false);
			item = new ExplorerFileListViewItem();
			item.initItemView(convertView);
		} else {
			item = (ExplorerFileListViewItem) convertView.getTag();
		}
		item.showItemViewInfo(mFileNodeArray.get(position), null, position);
		return convertView;
	}

	/** A list row without the push and favourite buttons; a folder shows no size. */
	private static class ExplorerFileListViewItem extends DlnaFileListViewItem {
		@Override
		protected void initDlnaLayoutShow(FileNode fileNode) {
			mIsCheckBox.setVisibility(View.GONE);
			mChormeOrDlna.setVisibility(View.GONE);
		}

		@Override
		protected void setExpandImage(FileNode fileNode) {
		}

		@Override
		public void setFileSize(FileNode fileNode) {
			boolean isFolder = fileNode.getFileTypeMarked() == 1;
			mSizeText.setVisibility(isFolder ? View.GONE : View.VISIBLE);
			if (!isFolder) {
				super.setFileSize(fileNode);
			}
		}
	}
}
