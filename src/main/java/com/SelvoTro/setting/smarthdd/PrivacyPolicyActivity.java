/*
 * Shows the privacy policy text from Strings in a padded text view inside a scroll view, built in
 * code without a layout file.
 */
package com.SelvoTro.setting.smarthdd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * The app's privacy policy.
 */
public class PrivacyPolicyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView content = new TextView(this);
		// 16 dp turned into pixels: on a screen of density 2.0 the padding is 32 px on each side.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		content.setText(Strings.getString(R.string.Settings_Msg_PrivacyPolicy, this));
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(content);
		setContentView(scrollView);
	}
}
