package com.SelvoTro.newphonebackup.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;

import java.util.List;

import pny.wd.activities.R;

/**
 * Square picture tiles of a grid, one per file; a tile can be turned over to show another file.
 */
public class ShowBackupDataAdapter extends BaseAdapter {
	private Context mContext;
	private List<FileNode> mFileNodes;

	public ShowBackupDataAdapter(Context context, List<FileNode> fileNodes) {
		mContext = context;
		mFileNodes = fileNodes;
	}

	@Override
	public int getCount() {
		return mFileNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mFileNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(mContext);
			int size = mContext.getResources().getDisplayMetrics().widthPixels / 6;
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		showImage(imageView, mFileNodes.get(position));
		return imageView;
	}

	private void showImage(ImageView imageView, FileNode fileNode) {
		Glide.with(mContext).load(fileNode.getFilePath()).placeholder(R.drawable.ic_explorerview_imagehumb).error(R.drawable.ic_explorerview_imagehumb)
				.skipMemoryCache(true).into(imageView);
	}

	/** Turns the tile over around the X axis (isXRota) or the Y axis and shows the file on it. */
	public void setItem(View itemView, FileNode fileNode, boolean isXRota) {
		ObjectAnimator.ofFloat(itemView, isXRota ? "rotationX" : "rotationY", 0, 360).setDuration(600).start();
		showImage((ImageView) itemView, fileNode);
	}
}
