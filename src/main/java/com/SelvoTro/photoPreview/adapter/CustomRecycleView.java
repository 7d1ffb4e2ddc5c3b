package com.SelvoTro.photoPreview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thumbnail strip: a RecyclerView that can bring a thumbnail to its horizontal centre.
 */
public class CustomRecycleView extends RecyclerView {

	public CustomRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Scrolls smoothly until the thumbnail of position sits at the centre. A thumbnail that is
	 * not laid out is first brought into view, then centred.
	 */
	public void smoothToCenter(final int position) {
		LayoutManager layoutManager = getLayoutManager();
		if (layoutManager == null) {
			return;
		}
		View child = layoutManager.findViewByPosition(position);
		if (child == null) {
			scrollToPosition(position);
			post(new Runnable() {
				@Override
				public void run() {
					if (getLayoutManager().findViewByPosition(position) != null) {
						smoothToCenter(position);
					}
				}
			});
			return;
		}
		int dx = (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
		smoothScrollBy(dx, 0);
	}
}
