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
	private boolean mRingMode;
	private boolean mCanMove;
	private boolean mShowProgressBar;
	private int mProgress;

	public MCircleSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/** Only a ring, without the thumb that a movable seek bar shows at its progress. */
	public void setRingMode(boolean ringMode) {
		mRingMode = ringMode;
		invalidate();
	}

	/** A movable seek bar shows a thumb; the backup ring only shows the progress. */
	public void setCanMove(boolean canMove) {
		mCanMove = canMove;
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
		if (!mRingMode && mCanMove) {
			mPaint.setStyle(Paint.Style.FILL);
			double angle = Math.toRadians(mProgress * 3.6 - 90);
			canvas.drawCircle(mOval.centerX() + (float) (mOval.width() / 2 * Math.cos(angle)), mOval.centerY() + (float) (mOval.height() / 2 * Math.sin(angle)), stroke, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
		}
	}
}
