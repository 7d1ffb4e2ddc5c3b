/*
 * The constructor inflates ws_main and keeps the five section containers, their five lists and the
 * second section's title. It makes this view the click listener of all five lists, so one
 * onItemClick in the subclass serves every section and can tell them apart by its parent argument.
 * The getters are how the subclass reaches these views to fill them.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import pny.wd.activities.R;

/**
 * A settings page of up to five sections, each a list of rows; the subclass fills the lists and
 * handles their row clicks.
 */
public abstract class WSCenterView extends CenterView implements AdapterView.OnItemClickListener {
	private View ws_main_onell, ws_main_twoll, ws_main_threell, ws_main_fourll, ws_main_fivell;
	private ListView ws_main_onell_lv, ws_main_twoll_lv, ws_main_threell_lv, ws_main_fourll_lv, ws_main_fivell_lv;
	/**
	 * The title view of the second section; it is the only section title kept.
	 */
	private View twoTile;

	public WSCenterView(Context context) {
		super(context);
		// The layout must hold every id looked up below, since a missing one makes findViewById
		// return null and the listener calls fail.
		getInflater().inflate(R.layout.ws_main, this);
		ws_main_onell = findViewById(R.id.ws_main_onell);
		ws_main_twoll = findViewById(R.id.ws_main_twoll);
		ws_main_threell = findViewById(R.id.ws_main_threell);
		ws_main_fourll = findViewById(R.id.ws_main_fourll);
		ws_main_fivell = findViewById(R.id.ws_main_fivell);
		ws_main_onell_lv = (ListView) findViewById(R.id.ws_main_onell_lv);
		ws_main_twoll_lv = (ListView) findViewById(R.id.ws_main_twoll_lv);
		ws_main_threell_lv = (ListView) findViewById(R.id.ws_main_threell_lv);
		ws_main_fourll_lv = (ListView) findViewById(R.id.ws_main_fourll_lv);
		ws_main_fivell_lv = (ListView) findViewById(R.id.ws_main_fivell_lv);
		twoTile = findViewById(R.id.tv_ws_main_twoll_title);
		ws_main_onell_lv.setOnItemClickListener(this);
		ws_main_twoll_lv.setOnItemClickListener(this);
		ws_main_threell_lv.setOnItemClickListener(this);
		ws_main_fourll_lv.setOnItemClickListener(this);
		ws_main_fivell_lv.setOnItemClickListener(this);
	}

	/** Sends a message to the settings screen: 26 shows the progress dialog, 27 hides it. */
	public void sendHandleMsg(int what) {
		// getHandler() is the settings screen's handler once setHandler has run; before that it is
		// the View's own, which Android gives as null while the view is detached.
		getHandler().sendEmptyMessage(what);
	}

	/** Fills the lists with the texts of the app's language. */
	public abstract void uiTextReflush();

	public View getWs_main_onell() {
		return ws_main_onell;
	}

	public View getWs_main_twoll() {
		return ws_main_twoll;
	}

	public View getWs_main_threell() {
		return ws_main_threell;
	}

	public View getWs_main_fourll() {
		return ws_main_fourll;
	}

	public View getWs_main_fivell() {
		return ws_main_fivell;
	}

	public ListView getWs_main_onell_lv() {
		return ws_main_onell_lv;
	}

	public ListView getWs_main_twoll_lv() {
		return ws_main_twoll_lv;
	}

	public ListView getWs_main_threell_lv() {
		return ws_main_threell_lv;
	}

	public ListView getWs_main_fourll_lv() {
		return ws_main_fourll_lv;
	}

	public ListView getWs_main_fivell_lv() {
		return ws_main_fivell_lv;
	}

	public View getTwoTile() {
		return twoTile;
	}
}
