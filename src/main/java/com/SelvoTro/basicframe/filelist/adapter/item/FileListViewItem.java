package com.SelvoTro.basicframe.filelist.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.AdapterType;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

/**
 * The views of one row of a file list, kept as the row's tag: a subclass binds them from the
 * inflated row (iniChildValue) and fills them from a FileNode.
 */
public abstract class FileListViewItem {
	protected ImageView mThumbImage;
	protected ImageView mIsCheckBox;
	protected TextView mNameText;
	protected TextView mSizeText;
	protected TextView mTimeText;

	/** Binds the views of an inflated row and keeps this as its tag. */
	public void initItemView(View parentView) {
		iniChildValue(parentView);
		parentView.setTag(this);
	}

	protected abstract void iniChildValue(View mParentView);

	/** Fills the row for the entry at position; onclick gets the clicks of the row's buttons. */
	public abstract void showItemViewInfo(FileNode fileNode, View.OnClickListener onclick, int position);

	/** Binds the clicks of the row's buttons; a grid cell has none. */
	protected void bindClick(View.OnClickListener onclick, int position) {
	}

	public abstract void updateItemValue(int itemIndex, FileNode mfileNode);

	protected abstract void setTextValue(FileNode fileNode);

	/** The size text; a grid cell has none. */
	protected void setFileSize(FileNode fileNode) {
	}

	/** The row's button icon; a plain row has none. */
	protected void setExpandImage(FileNode fileNode) {
	}

	/** The favourite state of the row's button; a plain row has none. */
	public void updateItemFavorite(FileNode fileNode) {
	}

	/** The icon of the entry's type, then its thumbnail where it has one. */
	public void updateItemImage(FileNode fileNode) {
		mThumbImage.setImageResource(AdapterType.getPicID(fileNode.getFileTypeMarked()));
		if (AdapterType.isNeedLoadThumb(fileNode.getFileTypeMarked())) {
			loadPicture(fileNode);
		}
	}

	/**
	 * Loads the picture itself (its loopback URL or local path), the icon standing until then.
	 * Private: the list row's own loadThumb is empty and must not stop its pictures.
	 */
	private void loadPicture(FileNode fileNode) {
		int id = AdapterType.getPicID(fileNode.getFileTypeMarked());
		Glide.with(WDApplication.getInstance().getApplicationContext())
				.load(fileNode.getFilePath())
				.placeholder(id)
				.error(id)
				.centerCrop()
				.into(mThumbImage);
	}
}
