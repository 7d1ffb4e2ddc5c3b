/*
 * Builds a page's content into an empty FrameLayout that onCreateView returns at once.
 * onCreateViewLazy fills it either right away or on the first visible hint. Subclasses call
 * setContentView and findViewById from inside onCreateViewLazy. isCreated allows one build per
 * view creation.
 */
package com.SelvoTro.HomePage.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page whose content is built by onCreateViewLazy: at once, or, with the argument
 * "intent_boolean_lazyLoad" true, only when the page is first shown to the user.
 */
public class LazyFragment extends Fragment {
	private FrameLayout mRootLayout;
	private View mContentView;
	private LayoutInflater mInflater;
	private Bundle mSavedInstanceState;
	/**
	 * Reset on every onCreateView, so a page whose view is made again builds its content again.
	 */
	private boolean isCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		mSavedInstanceState = savedInstanceState;
		mRootLayout = new FrameLayout(inflater.getContext());
		isCreated = false;
		boolean isLazyLoad = getArguments() != null && getArguments().getBoolean("intent_boolean_lazyLoad", false);
		// A lazy page is also built at once when it is already visible before its view exists.
		if (!isLazyLoad || getUserVisibleHint()) {
			createContent();
		}
		return mRootLayout;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// A hint that arrives before onCreateView is skipped here; onCreateView then builds the
		// content if the page is visible.
		if (isVisibleToUser && mRootLayout != null && !isCreated) {
			createContent();
		}
	}

	private void createContent() {
		isCreated = true;
		onCreateViewLazy(mSavedInstanceState);
	}

	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	public void setContentView(int layoutResId) {
		// Clearing the root first means a second call replaces the content instead of stacking it.
		// mRootLayout and mInflater exist only after onCreateView.
		mRootLayout.removeAllViews();
		mContentView = mInflater.inflate(layoutResId, mRootLayout, false);
		mRootLayout.addView(mContentView);
	}

	/**
	 * Returns null until setContentView has run, and searches only the content view.
	 */
	public View findViewById(int id) {
		return mContentView == null ? null : mContentView.findViewById(id);
	}
}
