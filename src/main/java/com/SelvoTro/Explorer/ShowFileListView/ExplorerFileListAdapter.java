package com.SelvoTro.Explorer.ShowFileListView;

import android.content.Context;
import android.view.View;

import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.DlnaFileListAdapter;
import com.SelvoTro.DlnaSlideBaseframe.ShowFileListView.Adapter.Item.DlnaFileListViewItem;
import com.SelvoTro.basicframe.filelist.adapter.item.FileListViewItem;

import java.util.List;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The entries of a folder as rows: icon, name, size (files only) and time, with no buttons.
 */
public class ExplorerFileListAdapter extends DlnaFileListAdapter {

	public ExplorerFileListAdapter(Context context, List<FileNode> fileNodeArray) {
		super(context, fileNodeArray, false);
	}

	@Override
	protected FileListViewItem newListItem() {
		return new ExplorerFileListViewItem();
	}

	/** A list row without the push and favourite buttons; a folder shows no size. */
	protected static class ExplorerFileListViewItem extends DlnaFileListViewItem {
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
			boolean isFolder = fileNode.getFileTypeMarked() == AdapterType.FILE_TYPE_FOLDER;
			mSizeText.setVisibility(isFolder ? View.GONE : View.VISIBLE);
			if (!isFolder) {
				super.setFileSize(fileNode);
			}
		}
	}
}
