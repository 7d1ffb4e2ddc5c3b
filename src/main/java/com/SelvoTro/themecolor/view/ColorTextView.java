package com.SelvoTro.themecolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button in the theme's colour, which its layout gives it.
 */
public class ColorTextView extends TextView {
	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
