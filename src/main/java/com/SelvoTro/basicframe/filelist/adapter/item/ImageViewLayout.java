package com.SelvoTro.basicframe.filelist.adapter.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The thumbnail of a grid cell: as high as it is wide.
 */
public class ImageViewLayout extends ImageView {
	public ImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
