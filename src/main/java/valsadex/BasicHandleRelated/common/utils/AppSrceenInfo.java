package valsadex.BasicHandleRelated.common.utils;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * The kind of screen the app runs on: a phone, or a tablet (smallest width of 600 dp or more).
 */
public class AppSrceenInfo {
	private static AppSrceenInfo instance;

	public static synchronized AppSrceenInfo getInstance() {
		if (instance == null) {
			instance = new AppSrceenInfo();
		}
		return instance;
	}

	public boolean isPhoneVersion() {
		return WDApplication.getInstance().getResources().getConfiguration().smallestScreenWidthDp < 600;
	}
}
