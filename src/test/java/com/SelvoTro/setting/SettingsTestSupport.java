/*
 * Helpers shared by the settings tests that reach the settings screen the way a user does: start
 * the home activity until it has found a disk, tap the top bar button, then read or click rows of
 * center_action_pop_list by their title. Helpers that read or click rows first idle the main
 * looper so pending list updates are laid out. Rows are matched by visible title text, so callers
 * pass the string for the current language.
 */
package com.SelvoTro.setting;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.setting.smarthdd.SmartHDDSettingActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import pny.wd.activities.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.openNext;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

/** The settings screen as the user sees it: opened from the home screen, its rows, their clicks. */
public class SettingsTestSupport {

	/** The home screen, once it has found the disk (isHaveDisk). */
	public static HomePageSmartHDDActivity startOnlineForSettings() throws Exception {
		// isHaveDisk is static and keeps its value from earlier tests; without this reset, the
		// wait below could return before this home activity has found the disk.
		HomePageSmartHDDActivity.isHaveDisk = false;
		HomePageSmartHDDActivity home = Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup().get();
		waitFor(() -> HomePageSmartHDDActivity.isHaveDisk);
		return home;
	}

	public static SmartHDDSettingActivity openSettings(HomePageSmartHDDActivity home) throws Exception {
		// The top bar's other-function button is the entry to settings; openNext takes the
		// SmartHDDSettingActivity started by that click.
		home.findViewById(R.id.iv_topBar_otherFuncBtn).performClick();
		SmartHDDSettingActivity settings = openNext(SmartHDDSettingActivity.class);
		// Idling lets the settings lists fill before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return settings;
	}

	public static String title(Activity settings) {
		// The top title changes as pages open within the same activity, so tests use it to tell
		// which page is in front.
		return ((TextView) settings.findViewById(R.id.top_tool_title_textview)).getText().toString();
	}

	/** The titles of the rows of the page in front. */
	public static List<String> rows(Activity settings) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = settings.findViewById(R.id.center_action_pop_list);
		List<String> titles = new ArrayList<String>();
		// Only children currently laid out are read, so rows scrolled out of view are not listed.
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_wsItem_title)).getText().toString());
		}
		return titles;
	}

	/** The info text of the row with that title, or null. */
	public static String info(Activity settings, String rowTitle) throws Exception {
		// The first row with that exact title is used; -1 means no such row, which gives null.
		int position = rows(settings).indexOf(rowTitle);
		if (position < 0) {
			return null;
		}
		ListView list = settings.findViewById(R.id.center_action_pop_list);
		return ((TextView) list.getChildAt(position).findViewById(R.id.tv_wsItem_info)).getText().toString();
	}

	public static void click(Activity settings, String rowTitle) throws Exception {
		int position = rows(settings).indexOf(rowTitle);
		// Fails with the missing title as the message, so an absent row shows which one was
		// expected.
		assertTrue(rowTitle, position >= 0);
		ListView list = settings.findViewById(R.id.center_action_pop_list);
		list.performItemClick(list.getChildAt(position), position, position);
		// Runs the work the click posted, such as opening a sub-page, before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
