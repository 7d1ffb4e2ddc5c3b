/*
 * Draws 1-pixel grey lines to the right of and below each grid cell, in the gap that
 * getItemOffsets reserves.
 */
package com.SelvoTro.HomePage.adapter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The thin grey lines between the cells of the home page's function grid.
 */
public class HomeItemDecoration extends RecyclerView.ItemDecoration {
	private static final int LINE = 1;
	private final Paint mPaint = new Paint();

	public HomeItemDecoration() {
		mPaint.setColor(Color.parseColor("#DDDDDD"));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Only right and bottom are reserved, so cells on the grid's top and left edges get no
		// line there.
		outRect.set(0, 0, LINE, LINE);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// Both lines reach LINE past the cell, so the corner pixel where a right and a bottom
			// line meet is filled.
			c.drawRect(child.getRight(), child.getTop(), child.getRight() + LINE, child.getBottom() + LINE, mPaint);
			c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + LINE, child.getBottom() + LINE, mPaint);
		}
	}
}
