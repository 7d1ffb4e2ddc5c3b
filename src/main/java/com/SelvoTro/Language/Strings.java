package com.SelvoTro.Language;

import android.content.Context;

/**
 * The texts shown to the user, in the app's language.
 */
public class Strings {
	public static String getString(int stringResId, Context ctx) {
		return ctx.getResources().getString(stringResId);
	}
}
