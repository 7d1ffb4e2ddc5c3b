/*
 * A ViewPager that neither handles nor intercepts touches while the flag set by setPagingEnabled
 * is false; swipes then reach its children instead.
 */
package com.SelvoTro.newmusicplayer.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off (while songs are being selected).
 */
public class CustomViewPager extends ViewPager {
	private boolean mPagingEnabled = true;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPagingEnabled(boolean enabled) {
		mPagingEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The && short-circuits, so while paging is off the superclass never sees the event and
		// the method reports it as not consumed.
		return mPagingEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false here leaves the gesture with the child views instead of letting the
		// pager take it over.
		return mPagingEnabled && super.onInterceptTouchEvent(ev);
	}
}
