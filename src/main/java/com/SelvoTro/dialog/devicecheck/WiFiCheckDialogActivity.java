package com.SelvoTro.dialog.devicecheck;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;

/**
 * The WiFi check shown when there is no login record: on WiFi it goes on to the device check,
 * which searches and logs in; without WiFi it asks the user to join the disk's WiFi.
 */
public class WiFiCheckDialogActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		if (UtilTools.getNetworkConnectType(this) == 1) {
			startActivity(new Intent(this, DeviceCheckDialogActivity.class).putExtra("from", "wifiCheck"));
			finish();
			return;
		}
		SmartHDDConnectWiFiTipDialog tipDialog = new SmartHDDConnectWiFiTipDialog(this);
		tipDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		tipDialog.show();
	}
}
