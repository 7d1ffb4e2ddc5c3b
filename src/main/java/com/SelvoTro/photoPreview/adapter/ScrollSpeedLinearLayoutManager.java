package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * A linear layout whose smooth scrolls to a position can be slowed down.
 */
public class ScrollSpeedLinearLayoutManager extends LinearLayoutManager {
	/** The support library's own speed of a smooth scroll. */
	private float mMillisecondsPerInch = 25f;

	public ScrollSpeedLinearLayoutManager(Context context) {
		super(context);
	}

	/** Smooth scrolls take four times as long. */
	public void setSpeedSlow() {
		mMillisecondsPerInch = 100f;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				return mMillisecondsPerInch / displayMetrics.densityDpi;
			}
		};
		scroller.setTargetPosition(position);
		startSmoothScroll(scroller);
	}
}
