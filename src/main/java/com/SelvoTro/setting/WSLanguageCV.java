package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;

/**
 * The app's languages, each named in itself, the one in use marked. Choosing one switches the
 * texts of the app and tells every screen ("languageChangeNotify").
 */
public class WSLanguageCV extends SettingListCV {
	private static final String[] LANGUAGE_CODES = {"en", "zh"};
	private static final int[] LANGUAGE_NAMES = {R.string.Settings_Language_English, R.string.Settings_Language_Chinese};

	public WSLanguageCV(Context context) {
		super(context, null);
		showRows();
	}

	@Override
	protected void showRows() {
		String language = Strings.getLanguage();
		if (language.isEmpty()) {
			language = getResources().getConfiguration().locale.getLanguage();
		}
		for (int i = 0; i < LANGUAGE_CODES.length; i++) {
			addRow(LANGUAGE_NAMES[i], LANGUAGE_CODES[i].equals(language) ? "\u2713" : "");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Strings.setLanguage(LANGUAGE_CODES[position]);
		NotifyCode.sendBoradcastNotify("languageChangeNotify", 0, "");
		reflushRows();
	}
}
