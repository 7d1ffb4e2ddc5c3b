package com.SelvoTro.sharetowifidisk;

import android.app.Activity;

/**
 * The screen that sends files shared into the app to the disk. Nothing in the app fills the share
 * list yet (WDApplication.getSharePaths()), so the home page never opens it.
 */
public class ShareToWifiDiskActivity extends Activity {
}
