package com.SelvoTro.apkUpdata;

import android.content.Context;

/**
 * Asks the update server whether a newer app exists and offers it.
 */
public class ProcessAPKUpdate {
	private final Context mContext;

	public ProcessAPKUpdate(Context context) {
		mContext = context;
	}

	/** Runs on a worker thread; the update check comes with the firmware-upgrade issue. */
	public void checkVersionIsNeedUpdate() {
	}
}
