package com.SelvoTro.newphonebackup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress of 0 to 100 as an arc; the arc is drawn only while the progress
 * bar is shown.
 */
public class MCircleSeekBar extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private boolean mShowProgressBar;
	private int mProgress;

	public MCircleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/** The backup's ring is always only a ring: there is no thumb to show. */
	public void setRingMode(boolean ringMode) {
	}

	/** The backup's ring can't be moved. */
	public void setCanMove(boolean canMove) {
	}

	public void setShowProgressBar(boolean showProgressBar) {
		mShowProgressBar = showProgressBar;
		invalidate();
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float stroke = getWidth() / 10f;
		mPaint.setStrokeWidth(stroke);
		mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		mPaint.setColor(Color.LTGRAY);
		canvas.drawOval(mOval, mPaint);
		if (mShowProgressBar) {
			mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
			canvas.drawArc(mOval, -90, mProgress * 3.6f, false, mPaint);
		}
	}
}
