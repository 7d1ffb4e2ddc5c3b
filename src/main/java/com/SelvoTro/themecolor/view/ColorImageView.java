package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image button in the theme's colour, which its layout gives it.
 */
public class ColorImageView extends ImageView {
	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
