package com.SelvoTro.setting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.SelvoTro.Language.Strings;

import java.util.ArrayList;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;

/**
 * A settings page that is one list of rows (the pages that the main settings views push). The
 * rows are built by showRows(), again whenever an answer arrives, on the main thread.
 */
abstract class SettingListCV extends CenterView implements AdapterView.OnItemClickListener {
	protected final ArrayList<WSBean> mBeans = new ArrayList<WSBean>();
	private final WSAdapter mAdapter;
	protected final Handler mUiHandler = new Handler(Looper.getMainLooper());

	/** switchHandler gets message 1001 with the row's WSBean when a row's switch is tapped. */
	SettingListCV(Context context, Handler switchHandler) {
		super(context);
		getInflater().inflate(R.layout.center_action_pop, this);
		ListView listView = (ListView) findViewById(R.id.center_action_pop_list);
		mAdapter = new WSAdapter(context, mBeans, switchHandler);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	protected abstract void showRows();

	protected WSBean addRow(int titleResId, String info) {
		WSBean bean = new WSBean();
		bean.setWSTitle(Strings.getString(titleResId, getContext()));
		bean.setWSInfo(info);
		mBeans.add(bean);
		return bean;
	}

	/** Rebuilds the rows on the main thread; callable from any thread. */
	protected void reflushRows() {
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				mBeans.clear();
				showRows();
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		reflushRows();
	}
}
