package com.SelvoTro.photoPreview.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space (in pixels) on both sides of each thumbnail of the strip.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int mSpace;

	public SpaceItemDecoration(int space) {
		mSpace = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.left = mSpace;
		outRect.right = mSpace;
	}
}
