package valsadex.BasicHandleRelated.mainframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.SelvoTro.BaiduCloud.BaiduCloudActivity;
import com.SelvoTro.DlnaSlideBaseframe.DlnaShowFileListActivity;
import com.SelvoTro.Explorer.ExplorerShowFileListActivity;
import com.SelvoTro.backupsdcard.OneSaveActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.devicecheck.DeviceCheckDialogActivity;
import com.SelvoTro.dialog.devicecheck.FixDiskActivity;
import com.SelvoTro.dialog.devicecheck.WiFiCheckDialogActivity;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newContactBackup.activity.BackupContactActivity;
import com.SelvoTro.newphonebackup.activity.BackupPhoneCameraListActivity;
import com.SelvoTro.newphonebackup.activity.InitPhoneBackupActivity;
import com.SelvoTro.newphonebackup.activity.NotBackupPhoneActivity;
import com.SelvoTro.newphonebackup.datasourcehandler.DataSourceManager;
import com.SelvoTro.p2p.OpenRemoteActivity;
import com.SelvoTro.setting.smarthdd.PrivacyPolicyActivity;
import com.SelvoTro.setting.smarthdd.SmartHDDSettingActivity;
import com.renvenix.UStorageDeviceCommandAPI;
import com.wd.jnibean.WiFiDiskDevice;

import java.util.ArrayList;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.filesourcemanage.filenodemanage.FileNode;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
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
	private Handler mAudioHandle;
	private DeviceRegisterHandle mDeviceRegisterHandle = new DeviceRegisterHandle(new SmartHDDLoginViewRecallHandler());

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

	/** The last login record, or null. */
	public RegistDeviceUserInfo getLastLoginInfo() {
		return SqliteObjInStance.getInstance().getLastLoginRecode();
	}

	/** The SSID of the last login record, or null. */
	public String getLastRecodeingSSID() {
		RegistDeviceUserInfo lastLoginInfo = getLastLoginInfo();
		return lastLoginInfo == null ? null : lastLoginInfo.getDeviceInfoBean().getDeviceSSID();
	}

	public void beginAutoRegisterDeviceHandle() {
		mDeviceRegisterHandle.beginAutoRegister();
	}

	public void registerDeviceWithLocalHandle(RegisterDeviceInfoBean bean) {
		mDeviceRegisterHandle.registerDevice(bean);
	}

	public void registerDeviceHandleWithInput(RegisterDeviceInfoBean bean) {
		mDeviceRegisterHandle.registerDevice(bean);
	}

	/** The session was lost (error 20100002): logs in again, or the disk goes offline. */
	public void reConnectLoginHandler() {
		mDeviceRegisterHandle.reRegister();
	}

	/** After a login: the disk's storage is opened, and the shared progress dialog closes. */
	public void registSuccessHandler() {
		UStorageDeviceCommandAPI.getInstance().initStorageDevice(WDApplication.getInstance());
		if (mCurrentContext instanceof Activity) {
			((Activity) mCurrentContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showCenterProgressDialog(false);
				}
			});
		}
	}

	/** Drops the session with the disk. */
	public void unregisterDevice() {
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(2);
		WiFiDiskDevice.getInstance().logout();
	}

	/** Tells every screen that the disk went online (1) or offline (2). */
	public void sendDeviceStatusChangeBoradcastNotify(int status) {
		Intent intent = new Intent("DeviceStatusChangeNotifyReflash");
		intent.putExtra("DeviceStatus", status);
		WDApplication.getInstance().sendBroadcast(intent);
	}

	/** Remote access is not open for the disk (status 30 or 31). */
	public void showRemoteTipDialog(int status) {
		if (mCurrentContext instanceof Activity) {
			final Activity activity = (Activity) mCurrentContext;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(activity).setMessage(Strings.getString(R.string.SmartHDD_Login_Msg_RemoteTip, activity))
							.setPositiveButton(Strings.getString(R.string.Dialog_Btn_OK, activity), null).show();
				}
			});
		}
	}

	public void finishCurrActivity() {
		if (mCurrentContext instanceof Activity) {
			((Activity) mCurrentContext).finish();
		}
	}

	/** The photo backup: its scan of the phone first. */
	public void showNewBackupActivity(Context context) {
		context.startActivity(new Intent(context, InitPhoneBackupActivity.class));
	}

	/** The pictures not yet backed up; the album list while a backup runs or when none are left. */
	public void showNotBackupPhoneActivity(Activity activity) {
		activity.startActivity(new Intent(activity, NotBackupPhoneActivity.class));
	}

	/** The backup details: the pictures not yet backed up, with the start of the backup. */
	public void showDetailBackupPhoneActivity(Activity activity) {
		activity.startActivity(new Intent(activity, NotBackupPhoneActivity.class));
	}

	/** The pictures of an album (or, with none, those not yet backed up), handed over through DataSourceManager. */
	public void showBackupPhoneCameraListActivity(Activity activity, FileNode cameraList, ArrayList<FileNode> fileNodes) {
		DataSourceManager.getInstance().setTempFileNode(cameraList);
		DataSourceManager.getInstance().setTempFileNodes(fileNodes);
		activity.startActivity(new Intent(activity, BackupPhoneCameraListActivity.class));
	}

	/** Baidu cloud: its files, which the disk downloads. */
	public void showBaiduCloudActivity(Context context) {
		context.startActivity(new Intent(context, BaiduCloudActivity.class));
	}

	public void showBackupContactActivity(Context context) {
		context.startActivity(new Intent(context, BackupContactActivity.class));
	}

	public void showKuKeVideoActivity() {
	}

	public void showOneSaveActivity() {
		mCurrentContext.startActivity(new Intent(mCurrentContext, OneSaveActivity.class));
	}

	public void showMovieActivity(Context context) {
		showDlnaFileListActivity(context, DlnaShowFileListActivity.FILE_TYPE_VIDEO);
	}

	public void showImageActivity(Context context) {
		showDlnaFileListActivity(context, DlnaShowFileListActivity.FILE_TYPE_PICTURE);
	}

	public void showAudioActivity(Context context) {
		showDlnaFileListActivity(context, DlnaShowFileListActivity.FILE_TYPE_MUSIC);
	}

	/** The disk's files of a media category (DlnaShowFileListActivity.FILE_TYPE_...). */
	private void showDlnaFileListActivity(Context context, int fileType) {
		Intent intent = new Intent(context, DlnaShowFileListActivity.class);
		intent.putExtra(DlnaShowFileListActivity.EXTRA_FILE_TYPE, fileType);
		context.startActivity(intent);
	}

	public void showDeviceCheckDialog(Context context) {
		context.startActivity(new Intent(context, DeviceCheckDialogActivity.class));
	}

	public void showWiFiCheckDialog(Context context) {
		context.startActivity(new Intent(context, WiFiCheckDialogActivity.class));
	}

	public void showFixDiskActivity() {
		mCurrentContext.startActivity(new Intent(mCurrentContext, FixDiskActivity.class));
	}

	public void showWiFiConfigActivity() {
	}

	public void showExplorerActivity(Context context) {
		context.startActivity(new Intent(context, ExplorerShowFileListActivity.class));
	}

	/** The music player, on the song playing or, when none is, on the one last played. */
	public void showMusicPlayerActivity(Context context) {
		context.startActivity(new Intent(context, IMusicPlayerActivity.class));
	}

	public void showSmartHDDSettingActivity(Context context) {
		context.startActivity(new Intent(context, SmartHDDSettingActivity.class));
	}

	public void showPrivacyActivity() {
		mCurrentContext.startActivity(new Intent(mCurrentContext, PrivacyPolicyActivity.class));
	}

	public void showOpenRemoteActivity(Context context) {
		context.startActivity(new Intent(context, OpenRemoteActivity.class));
	}

	/**
	 * True when no screen of the app has come to the front in this process: the system brought a
	 * screen back after the process had ended, without the session it needs.
	 */
	public boolean isNeedRestartProcess() {
		return mCurrentContext == null;
	}

	/** The music player's handler, for its detail screen. */
	public void setmAudioHandle(Handler audioHandle) {
		mAudioHandle = audioHandle;
	}

	public Handler getmAudioHandle() {
		return mAudioHandle;
	}
}
