package valsadex.BasicHandleRelated.mainframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.SelvoTro.p2p.OpenRemoteActivity;

import valsadex.BasicHandleRelated.userregister.DeviceRegisterHandle;

/**
 * The app's navigator and session holder: the front screen, the shared progress dialog, the
 * device registration and the screens that the home page opens.
 */
public class MainFrameHandleInstance {
	private static MainFrameHandleInstance instance;
	private Context mCurrentContext;
	private ProgressDialog mCenterProgressDialog;
	private int mNFCorQRcodeConnectWifi;
	private DeviceRegisterHandle mDeviceRegisterHandle = new DeviceRegisterHandle();

	public static synchronized MainFrameHandleInstance getInstance() {
		if (instance == null) {
			instance = new MainFrameHandleInstance();
		}
		return instance;
	}

	public void setCurrentContext(Context context) {
		mCurrentContext = context;
	}

	public Context getCurrentContext() {
		return mCurrentContext;
	}

	public void initCenterProgressDialog(Context context) {
		if (mCenterProgressDialog != null && mCenterProgressDialog.getContext() == context) {
			return;
		}
		mCenterProgressDialog = new ProgressDialog(context);
		mCenterProgressDialog.setCancelable(false);
	}

	public void showCenterProgressDialog(boolean isShow) {
		if (mCenterProgressDialog == null) {
			return;
		}
		if (isShow) {
			mCenterProgressDialog.show();
		} else if (mCenterProgressDialog.isShowing()) {
			mCenterProgressDialog.dismiss();
		}
	}

	/** 2 after a WiFi joined by NFC or QR code, 3 once the home page has handled it. */
	public int isNFCorQRcodeConnectWifi() {
		return mNFCorQRcodeConnectWifi;
	}

	public void setNFCorQRcodeConnectWifi(int status) {
		mNFCorQRcodeConnectWifi = status;
	}

	public DeviceRegisterHandle getDeviceRegHandle() {
		return mDeviceRegisterHandle;
	}

	/** The SSID of the last login record, or null. */
	public String getLastRecodeingSSID() {
		return null;
	}

	public void beginAutoRegisterDeviceHandle() {
	}

	public void reConnectLoginHandler() {
	}

	public void finishCurrActivity() {
		if (mCurrentContext instanceof Activity) {
			((Activity) mCurrentContext).finish();
		}
	}

	// The screens below come into the build with their own issues.
	public void showNewBackupActivity(Context context) {
	}

	public void showBaiduCloudActivity(Context context) {
	}

	public void showBackupContactActivity(Context context) {
	}

	public void showKuKeVideoActivity() {
	}

	public void showOneSaveActivity() {
	}

	public void showMovieActivity(Context context) {
	}

	public void showImageActivity(Context context) {
	}

	public void showAudioActivity(Context context) {
	}

	public void showDeviceCheckDialog(Context context) {
	}

	public void showWiFiCheckDialog(Context context) {
	}

	public void showFixDiskActivity() {
	}

	public void showWiFiConfigActivity() {
	}

	public void showExplorerActivity(Context context) {
	}

	public void showMusicPlayerActivity(Context context) {
	}

	public void showSmartHDDSettingActivity(Context context) {
	}

	public void showOpenRemoteActivity(Context context) {
		context.startActivity(new Intent(context, OpenRemoteActivity.class));
	}
}
