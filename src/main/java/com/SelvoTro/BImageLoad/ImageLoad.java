package com.SelvoTro.BImageLoad;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.thumbnails.ThumbImageParserHandle;

/**
 * Shows the thumbnail of a file of the disk: the one ThumbImageParserHandle made, else the file
 * loaded from its loopback address, with the default image until it is there or when it fails.
 */
public class ImageLoad {

	public static void displayImage(ImageView imageView, FileNode fileNode, int defaultResId) {
		Bitmap thumb = ThumbImageParserHandle.getInstance().getThumbImage(fileNode);
		if (thumb != null) {
			imageView.setImageBitmap(thumb);
		} else {
			Glide.with(imageView.getContext()).load(fileNode.getFilePath()).placeholder(defaultResId).error(defaultResId).into(imageView);
		}
	}
}
