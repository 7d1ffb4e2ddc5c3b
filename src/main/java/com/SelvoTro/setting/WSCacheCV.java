/*
 * The row shows the handler's size string, and getCacheFileSize measures the cache, whose callback
 * rebuilds the row. After a clean, the cache is measured again and a toast is posted on the main
 * thread.
 */
package com.SelvoTro.setting;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * The size of the app's cache; tapping it cleans the cache.
 */
public class WSCacheCV extends SettingListCV implements ICleanViewRecall {
	private final CleanCacheHandler mCleanHandler;

	public WSCacheCV(Context context) {
		super(context, null);
		// Must be assigned before showRows, which reads the size string from it.
		mCleanHandler = new CleanCacheHandler(context, this);
		showRows();
		mCleanHandler.getCacheFileSize();
	}

	@Override
	protected void showRows() {
		addRow(R.string.Settings_Label_Cache, mCleanHandler.getFilesSizeStr());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The check matches the handler's exact text for an empty cache; any other text starts a
		// clean.
		if (!mCleanHandler.getFilesSizeStr().equals("0.0B")) {
			mCleanHandler.cleanCache();
		}
	}

	@Override
	public void getFileSizeSuccess(String fileSizeStr) {
		// showRows takes the size from the handler, not from this argument.
		reflushRows();
	}

	@Override
	public void deleteFileSizeSuccess() {
		mCleanHandler.getCacheFileSize();
		mUiHandler.post(new Runnable() {
			@Override
			public void run() {
				WDApplication.getInstance().showToast(Strings.getString(R.string.Settings_MSG_Clear_Cache_Sucess, getContext()), 0);
			}
		});
	}

	/** The cache could not be cleaned wholly: the size left is shown. */
	@Override
	public void handlerStatus(int status) {
		mCleanHandler.getCacheFileSize();
	}
}
