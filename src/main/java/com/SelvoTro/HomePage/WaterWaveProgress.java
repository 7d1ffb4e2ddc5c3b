/*
 * Draws water inside a circle outline: the wave path is clipped to the circle and filled
 * translucent, then the outline is drawn unclipped on top. Each setter triggers a redraw.
 */
package com.SelvoTro.HomePage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to the level ratio (0..1); the wave's phase moves with the
 * translate ratio (0..1), which the storage page animates.
 */
public class WaterWaveProgress extends View {
	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mWaterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mWavePath = new Path();
	private final Path mCirclePath = new Path();
	private float mWaveLevelRatio;
	private float mWaveTranslateRatio;

	public WaterWaveProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(4);
		mCirclePaint.setColor(Color.parseColor("#1E88E5"));
		mWaterPaint.setColor(Color.parseColor("#641E88E5"));
	}

	public void setWaveLevelRatio(float ratio) {
		// Clamped so the water never leaves the circle: 1.5 becomes 1, -0.2 becomes 0.
		mWaveLevelRatio = Math.max(0f, Math.min(1f, ratio));
		invalidate();
	}

	public void setWaveTranslateRatio(float ratio) {
		mWaveTranslateRatio = ratio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		// Minus 2 keeps the 4-pixel stroke, half of which lies outside the radius, inside the
		// view.
		float radius = size / 2 - 2;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.save();
		mCirclePath.reset();
		mCirclePath.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.clipPath(mCirclePath);
		// Level 0 puts the surface at the circle's bottom, 0.5 at the centre and 1 at the top.
		float waterTop = cy + radius - 2 * radius * mWaveLevelRatio;
		float amplitude = radius / 12;
		mWavePath.reset();
		mWavePath.moveTo(cx - radius, cy + radius);
		for (float x = -radius; x <= radius; x += 2) {
			// One full sine period spans the diameter; adding the translate ratio shifts it, so 0
			// and 1 give the same wave.
			double phase = 2 * Math.PI * ((x + radius) / (2 * radius) + mWaveTranslateRatio);
			mWavePath.lineTo(cx + x, waterTop + amplitude * (float) Math.sin(phase));
		}
		mWavePath.lineTo(cx + radius, cy + radius);
		mWavePath.close();
		canvas.drawPath(mWavePath, mWaterPaint);
		// Restoring before the outline keeps the stroke from being clipped away.
		canvas.restore();
		canvas.drawCircle(cx, cy, radius, mCirclePaint);
	}
}
