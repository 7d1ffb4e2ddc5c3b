package com.SelvoTro.photoPreview.photoView;

import android.content.Context;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * The zoomable picture of one page of the preview: the PhotoView library's view (pinch and
 * double-tap zoom, pan), off until enable() is called. A tap on the picture reaches the view's
 * click listener.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

	public PhotoView(Context context) {
		super(context);
		setZoomable(false);
	}

	/** Turns on zoom and pan. */
	public void enable() {
		setZoomable(true);
	}

	/** The picture stays upright: no rotation is kept. */
	public void disableRotate() {
		setRotationTo(0);
	}

	/** The library takes the taps for its gestures; a single tap is handed to the listener. */
	@Override
	public void setOnClickListener(final View.OnClickListener listener) {
		super.setOnClickListener(listener);
		setOnViewTapListener(listener == null ? null : new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				listener.onClick(PhotoView.this);
			}
		});
	}
}
