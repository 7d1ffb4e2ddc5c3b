/*
 * setSpeed stores a speed and redraws. onDraw draws a grey half-circle track, then a blue arc of
 * the same bounds whose sweep is a log-scaled share of the speed, and finally the speed as text.
 */
package com.SelvoTro.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import valsadex.BasicHandleRelated.common.utils.UtilTools;

/**
 * The speed gauge of the device check: an arc filled on a log scale up to 100 MB/s, with the
 * speed written below it.
 */
public class NetVelocityView extends View {
	/**
	 * 100 × 1024 × 1024 = 104857600 bytes per second fills the arc.
	 */
	private static final double FULL_SCALE = 100.0 * 1024 * 1024;
	private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mSpeedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mSpeed;

	public NetVelocityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTrackPaint.setStyle(Paint.Style.STROKE);
		mTrackPaint.setStrokeWidth(16);
		mTrackPaint.setColor(Color.parseColor("#DDDDDD"));
		// The speed paint copies the track's stroke style and width, so the two arcs line up and
		// differ only in colour.
		mSpeedPaint.set(mTrackPaint);
		mSpeedPaint.setColor(Color.parseColor("#1E88E5"));
		mTextPaint.setColor(Color.parseColor("#212121"));
		mTextPaint.setTextSize(36);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** The speed in bytes per second; 0 resets the gauge. */
	public void setSpeed(int speed) {
		mSpeed = speed;
		invalidate();
	}

	public int getSpeed() {
		return mSpeed;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Side of the arc's square: bounded by the width and by twice the height minus 40, so the
		// upper half fits, less a 20 margin. For width 400 and height 300: min(400, 560) − 20 =
		// 380.
		float size = Math.min(getWidth(), getHeight() * 2 - 40) - 20;
		RectF arc = new RectF((getWidth() - size) / 2, 10, (getWidth() + size) / 2, 10 + size);
		// For 1 MB/s (1048576), log10 ≈ 6.02 / 8.02 ≈ 0.75, a sweep of about 135°. Speeds above
		// 100 MB/s are capped at 1, and zero or negative speeds give 0.
		float ratio = mSpeed <= 0 ? 0 : (float) Math.min(1, Math.log10(1 + mSpeed) / Math.log10(1 + FULL_SCALE));
		// Starting at 180° and sweeping 180° clockwise draws the upper half from left to right.
		canvas.drawArc(arc, 180, 180, false, mTrackPaint);
		canvas.drawArc(arc, 180, 180 * ratio, false, mSpeedPaint);
		// The bytes are passed as kilobytes in text form, and the text sits 10 below the circle's
		// centre line.
		canvas.drawText(UtilTools.FormetkbTo(String.valueOf(mSpeed / 1024.0)) + "/s", getWidth() / 2f, 10 + size / 2 + 10, mTextPaint);
	}
}
