/*
 * Shows the connection help text in the content text view of its layout, fetched through Strings
 * with this activity as the context.
 */
package com.SelvoTro.setting.smarthdd;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;

/**
 * Help for connection problems.
 */
public class MoreHelpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_help);
		((TextView) findViewById(R.id.tv_moreHelp_content)).setText(Strings.getString(R.string.SmartHDD_Help_Msg_Content, this));
	}
}
