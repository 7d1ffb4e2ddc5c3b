/*
 * Keeps a stack of CenterView pages in mPages and shows only the top one in the content frame,
 * with that page's title in the bar. A page opens another by sending message 21 or 22, with the
 * new page as obj, to mHandler. mHandler also shows (26) or hides (27) the shared center progress
 * dialog. Back pops the top page, refreshes the one beneath and shows it again. A broadcast
 * receiver handles logout and language change for as long as the activity lives.
 */
package com.SelvoTro.setting.smarthdd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.SelvoTro.setting.CenterView;
import com.SelvoTro.setting.SmartHDDMainCV;
import com.SelvoTro.setting.WSMainCV;
import com.renvenix.utils.Constants;

import java.util.ArrayList;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The settings screen: the main settings view of the device logged in to (SmartHDDMainCV for
 * the Smart HDD, WSMainCV for any other WiFi disk), and the pages it opens, one over the other.
 * Back closes the page in front; on the main view it closes the screen. A logout
 * ("settinglogout") ends the session with the disk and closes the screen.
 */
public class SmartHDDSettingActivity extends Activity {
	private TextView mTitleTv;
	private FrameLayout mContentLayout;
	/** The pages shown, the main view first; the last one is in front. */
	private final ArrayList<CenterView> mPages = new ArrayList<CenterView>();
	private SettingReceiver mSettingReceiver;

	/**
	 * Created along with the activity, so its messages are handled on the thread that changes the
	 * views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogWD.writeMsg(this, 8192, "mHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case 21:
			case 22:
				showPage((CenterView) msg.obj);
				break;
			case 26:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				break;
			case 27:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_smarthdd_setting);
		mTitleTv = (TextView) findViewById(R.id.top_tool_title_textview);
		mContentLayout = (FrameLayout) findViewById(R.id.fl_setting_content);
		findViewById(R.id.top_tool_delete_bt).setVisibility(View.INVISIBLE);
		findViewById(R.id.top_tool_back_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Bound before the main view is made and given mHandler, so that messages 26 and 27 find a
		// dialog tied to this screen.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
		CenterView mainView = Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
				? new SmartHDDMainCV(this) : new WSMainCV(this);
		// The main view and the pages it opens reach this screen only through mHandler.
		mainView.setHandler(mHandler);
		mainView.setCvTitle(R.string.Settings_Label);
		showPage(mainView);

		IntentFilter filter = new IntentFilter();
		filter.addAction("settinglogout");
		filter.addAction("languageChangeNotify");
		mSettingReceiver = new SettingReceiver();
		// Paired with the unregister in onDestroy; without it the receiver would outlive the
		// activity.
		registerReceiver(mSettingReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the setup of onCreate each time the screen comes to the front, so the shared
		// dialog is bound to this activity again.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mSettingReceiver);
		super.onDestroy();
	}

	private void showPage(CenterView page) {
		mPages.add(page);
		// Only one page is attached at a time; the others stay in mPages with their state until
		// Back brings them forward.
		mContentLayout.removeAllViews();
		mContentLayout.addView(page, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTitleTv.setText(page.getCvTitle());
	}

	@Override
	public void onBackPressed() {
		// One page left means only the main view is shown, so Back closes the activity.
		if (mPages.size() <= 1) {
			super.onBackPressed();
			return;
		}
		// With pages [main, A, B], B is removed and given deleteObject, then A is taken off and
		// pushed again by showPage, leaving [main, A] with A in front.
		mPages.remove(mPages.size() - 1).deleteObject();
		CenterView front = mPages.remove(mPages.size() - 1);
		front.refreshChildValue();
		showPage(front);
	}

	private class SettingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogWD.writeMsg(this, 8192, "SettingReceiver onReceive() action = " + intent.getAction());
			if ("settinglogout".equals(intent.getAction())) {
				// Reports status 2 and unregisters the device before closing the screen.
				MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
				MainFrameHandleInstance.getInstance().unregisterDevice();
				finish();
			} else {
				// Any other action is the language change; only the front page's title is on
				// screen, so only that one is read again.
				mTitleTv.setText(mPages.get(mPages.size() - 1).getCvTitle());
			}
		}
	}
}
