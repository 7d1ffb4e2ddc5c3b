/*
 * onCreate sets the texts and a WifiDeviceHandle that answers through mWiFiCmdRecallHandle. Repair
 * disables itself, shows the spinner and sends the repair command. The callback only posts a
 * message to mHandler, which changes the views on the main thread. On success Repair is hidden and
 * device status 1 is broadcast through MainFrameHandleInstance. On failure the error code is shown
 * and Repair is enabled for another try. onResume makes this screen the current context.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;

import pny.wd.activities.R;

/**
 * The disk repair, opened from the home page's damage tip: Repair sends the disk's repair command, and once it is
 * done the disk goes online again, so the home page checks the disk anew.
 */
public class FixDiskActivity extends Activity implements View.OnClickListener {

	private TextView contentTV;
	private ProgressBar repairingPB;
	private Button repairBtn;
	private WifiDeviceHandle mWifiDeviceHandle;

	/**
	 * Message codes passed from the callback to mHandler.
	 */
	private final int
		REPAIRSUCCESSHANDLER		=1,		// 修复成功
		REPAIRFAILHANDLER			=2;		// 修复失败

	/**
	 * A Handler made without a Looper uses the thread that creates it; the activity is created on
	 * the main thread, so handleMessage runs there.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
			// The spinner is hidden for either outcome.
			repairingPB.setVisibility(View.GONE);
			switch (msg.what) {
			case REPAIRSUCCESSHANDLER:
				contentTV.setText(Strings.getString(R.string.FixDisk_Msg_Repaired, FixDiskActivity.this));
				repairBtn.setVisibility(View.GONE);
				// Status 1 announces that the disk is online again.
				MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(1);
				break;
			case REPAIRFAILHANDLER:
				// The string takes the handle's error code.
				contentTV.setText(String.format(Strings.getString(R.string.FixDisk_Msg_RepairFail, FixDiskActivity.this), mWifiDeviceHandle.getErrorCode()));
				repairBtn.setEnabled(true);
				break;
			}
		}
	};

	/**
	 * The callback touches no view and only posts to mHandler, which keeps every view change on
	 * the main thread.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			mHandler.sendEmptyMessage(REPAIRSUCCESSHANDLER);
		}

		@Override
		public void errorRecall(int commandSendID) {
			LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID + " errorCode = " + mWifiDeviceHandle.getErrorCode());
			// Any error, whatever its command, counts as a failed repair.
			mHandler.sendEmptyMessage(REPAIRFAILHANDLER);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fix_disk);
		contentTV = (TextView) findViewById(R.id.tv_fixDisk_content);
		repairingPB = (ProgressBar) findViewById(R.id.pb_fixDisk_repairing);
		repairBtn = (Button) findViewById(R.id.btn_fixDisk_repair);
		Button backBtn = (Button) findViewById(R.id.btn_fixDisk_back);
		contentTV.setText(Strings.getString(R.string.FixDisk_Msg_Content, this));
		repairBtn.setText(Strings.getString(R.string.FixDisk_Btn_Repair, this));
		backBtn.setText(Strings.getString(R.string.FixDisk_Btn_Back, this));
		repairBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Done on every resume, not only the first.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fixDisk_repair:
			// Disabled until the answer comes, so the repair is not sent twice.
			repairBtn.setEnabled(false);
			repairingPB.setVisibility(View.VISIBLE);
			mWifiDeviceHandle.sendFixDisk();
			break;
		case R.id.btn_fixDisk_back:
			finish();
			break;
		}
	}
}
