package com.SelvoTro.Language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * The texts shown to the user, in the app's language: the one chosen on the language page (kept
 * in the app's settings as "language"), or the phone's while none is chosen.
 */
public class Strings {
	private static final String LANGUAGE_KEY = "language";
	private static Resources sBaseResources;
	private static String sLanguage;
	private static Resources sLanguageResources;

	public static String getString(int stringResId, Context ctx) {
		return getResources(ctx).getString(stringResId);
	}

	/** The chosen language's code ("en", "zh"), or "" while the phone's is used. */
	public static String getLanguage() {
		return WDApplication.getInstance().getSettings().getString(LANGUAGE_KEY, "");
	}

	public static void setLanguage(String language) {
		WDApplication.getInstance().getSettings().edit().putString(LANGUAGE_KEY, language).apply();
		applyLanguage();
	}

	/** Gives the app's resources the chosen language, so that the screens opened from now on show it in their layouts too. */
	public static void applyLanguage() {
		String language = getLanguage();
		if (!language.isEmpty()) {
			Resources resources = WDApplication.getInstance().getResources();
			Configuration configuration = new Configuration(resources.getConfiguration());
			configuration.setLocale(new Locale(language));
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		}
	}

	private static synchronized Resources getResources(Context ctx) {
		String language = getLanguage();
		Resources base = ctx.getApplicationContext().getResources();
		if (language.isEmpty()) {
			return base;
		}
		if (base != sBaseResources || !language.equals(sLanguage)) {
			Configuration configuration = new Configuration(base.getConfiguration());
			configuration.setLocale(new Locale(language));
			sLanguageResources = ctx.getApplicationContext().createConfigurationContext(configuration).getResources();
			sBaseResources = base;
			sLanguage = language;
		}
		return sLanguageResources;
	}
}
