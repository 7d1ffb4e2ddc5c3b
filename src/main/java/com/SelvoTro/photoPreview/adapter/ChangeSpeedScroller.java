package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The ViewPager's scroller with a fixed duration for every page change, set into the pager by
 * reflection.
 */
public class ChangeSpeedScroller extends Scroller {
	private int mDuration = 250;

	public ChangeSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
