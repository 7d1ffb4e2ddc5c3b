/*
 * Shows the settings screen as a list whose rows depend on whether the device is online, whether a
 * last login is stored and whether a disk is present. Each tap is handled by matching the row's
 * title text. The cache row gets its size from CleanCacheHandler through the ICleanViewRecall
 * callbacks. Log upload zips the log folder on a worker thread and then follows command results
 * through uploadLogRecallHandler. Each callback posts a message to mHandler, which updates the
 * list, dialogs and toasts, so the row list and logLocalPath are shared between these paths.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.setting.model.CleanCacheHandler;
import com.SelvoTro.setting.model.ICleanViewRecall;
import com.SelvoTro.setting.model.LogUploadDevcieHandler;
import com.SelvoTro.transfer.dialog.CenterSigleButtonDialog;
import com.SelvoTro.umengEvent.UMengEventUtil;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.common.utils.WiFiZipUtil;
import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pny.wd.activities.R;

/**
 * Settings view that listens for row taps and, through ICleanViewRecall, for cache size and
 * cleaning results.
 */
public class SmartHDDMainCV extends CenterView implements AdapterView.OnItemClickListener,
		ICleanViewRecall {

	private ListView settingItemLV;
	private WSAdapter settingAdapter;
	/**
	 * Backs settingAdapter and is cleared and refilled in place by getListDatas, so the adapter
	 * keeps pointing at the same list and only needs notifyDataSetChanged.
	 */
	private ArrayList<WSBean> mOnellWcWsbeans = new ArrayList<WSBean>();
	private Context mContext;
	/**
	 * Set by the upload worker thread, then read by the command callback to upload the file and by
	 * the success case to delete it.
	 */
	private String logLocalPath;
	private CleanCacheHandler cleanHandler;
	/**
	 * Named codes for mHandler; the literals 3, 4 and 5 are also used, for cache clean failure,
	 * clean success and size results.
	 */
	private final int LOG_UPLOAD_SUCCESS_HANDLER = 1;
	private final int LOG_UPLOAD_FAIL_HANDLER = 2;
	private final int UPDATA_LIST_HANDLER = 10;

	/**
	 * Built with no Looper argument, so it uses the looper of the thread that creates the view;
	 * callbacks reach the list and dialogs through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 8192,
					"mHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			// Upload finished: closes the progress dialog, deletes the local zip, calls
			// setCanUpload(false) and logs an analytics event.
			case LOG_UPLOAD_SUCCESS_HANDLER:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						false);
				UtilTools.showToast(mContext, "^_^ Upload Success ^_^");
				LogUploadDevcieHandler.getInstance()
						.deleteLocalLog(logLocalPath);
				LogUploadDevcieHandler.getInstance().setCanUpload(false);
				Map<String, String> upLoadSuccessMap = new HashMap<String, String>();// 上传日志
				upLoadSuccessMap
						.put("上传日志", "日志上传成功");
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), upLoadSuccessMap);
				break;
			// Posted by getFileSizeSuccess with the formatted size string as obj.
			case 5:
				updataCacheInfo((String) msg.obj);
				break;
			case LOG_UPLOAD_FAIL_HANDLER:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						false);
				UtilTools.showToast(mContext, "!_! Upload Fail !_!");
				Map<String, String> uoLoadFailMap = new HashMap<String, String>();// 上传日志
				uoLoadFailMap.put("上传日志", "日志上传失败");
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), uoLoadFailMap);
				break;
			// Posted after the cache is deleted; asking for the size again makes a fresh case 5
			// update the row.
			case 4:
				cleanHandler.getCacheFileSize();
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						false);
				WDApplication.getInstance().showToast(
						Strings.getString(
								R.string.Settings_MSG_Clear_Cache_Sucess,
								mContext), 0);
				break;
			// Posted by handlerStatus when cleaning reports CLEAN_FAIL.
			case 3:
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(
						false);
				WDApplication.getInstance().showToast("Clearn Fail",
						0);
				break;
			case UPDATA_LIST_HANDLER:
				// Rebuilds the rows from current device state, for example after a child view
				// returns through refreshChildValue.
				getListDatas();
				settingAdapter.notifyDataSetChanged();
				// The rebuilt cache row shows "0.0B" until its size is asked for again.
				cleanHandler.getCacheFileSize();
				break;
			}
		}
	};

	public SmartHDDMainCV(Context context) {
		super(context);

		this.mContext = context;
		// cleanHandler has no initializer, so this check always passes here and the handler is
		// created with this view as its callback.
		if (cleanHandler == null) {
			cleanHandler = new CleanCacheHandler(SmartHDDMainCV.this.mContext,
					this);
		}
		// The layout must be inflated before initUI looks up the list, and getListDatas runs first
		// so the adapter starts with a filled list.
		getInflater().inflate(R.layout.center_action_pop, this);
		getListDatas();
		initUI();
	}

	/**
	 * Row order, for example: online, device "S1", disk present gives Remote, Device settings,
	 * Cache, Language, About, Logout and Upload log, which is 7 rows. Offline with no stored login
	 * gives only Cache, Language and About.
	 */
	private void getListDatas() {// 获取列表的数据
		LogWD.writeMsg(this, 8192, "getListDatas()");
		mOnellWcWsbeans.clear();
		// Status 1 is treated as online; the remote and device-settings rows appear only then.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {// 在线状态下能使用
			String curDeviceName = RegistDeviceUserInfoInStance.getInstance()
					.getRegestDeviceUserInfo().getDeviceInfoBean()
					.getDeviceName();
			// Only a device named exactly "S1" or "S2" gets the remote-manager row.
			if (curDeviceName != null && !curDeviceName.isEmpty()
					&& (TextUtils.equals(curDeviceName, "S1") || TextUtils.equals(curDeviceName, "S2"))) {
				WSBean onellWcWsbean = new WSBean();
				onellWcWsbean.setWSTitle(Strings.getString(
						R.string.SmartHDD_Setting_Label_RemoteManager,
						mContext));
				onellWcWsbean.setHasOnOff(false);
				mOnellWcWsbeans.add(onellWcWsbean);
			}
			WSBean onellWcWsbean2 = new WSBean();
			onellWcWsbean2.setWSTitle(Strings.getString(
					R.string.Settings_Label_WiFi_Disk_Confi, mContext));
			onellWcWsbean2.setHasOnOff(false);
			mOnellWcWsbeans.add(onellWcWsbean2);
		}
		WSBean onellWcWsbean3 = new WSBean();
		onellWcWsbean3.setWSTitle(Strings
				.getString(R.string.Settings_Label_Cache, mContext));
		// Placeholder until getFileSizeSuccess supplies the real size through updataCacheInfo.
		onellWcWsbean3.setWSInfo("0.0B");
		onellWcWsbean3.setHasOnOff(false);
		mOnellWcWsbeans.add(onellWcWsbean3);

		WSBean onellWcWsbean4 = new WSBean();
		onellWcWsbean4.setWSTitle(Strings.getString(
				R.string.Settings_Label_Language, mContext));
		onellWcWsbean4.setHasOnOff(false);
		mOnellWcWsbeans.add(onellWcWsbean4);

		WSBean onellWcWsbean5 = new WSBean();
		onellWcWsbean5.setWSTitle(Strings.getString(
				R.string.Settings_Label_About, mContext));
		onellWcWsbean5.setHasOnOff(false);
		mOnellWcWsbeans.add(onellWcWsbean5);

		// Logout is offered when online, or offline when a last login is stored in the database.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1
				|| MainFrameHandleInstance.getInstance().getDeviceRegHandle()
						.getDatabaseLastLoginInfo()) {
			WSBean onellWcWsbean6 = new WSBean();
			onellWcWsbean6.setWSTitle(Strings.getString(
					R.string.Settings_Label_Logout, mContext));
			onellWcWsbean6.setHasOnOff(false);
			mOnellWcWsbeans.add(onellWcWsbean6);
		}

		// Upload needs both the online status and a disk; unlike the other rows, setHasOnOff is
		// not called on this one.
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1
				&& HomePageSmartHDDActivity.isHaveDisk) {
			WSBean uploadLogBean = new WSBean();
			uploadLogBean.setWSTitle(Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice, mContext));
			mOnellWcWsbeans.add(uploadLogBean);
		}

	}

	/**
	 * Finds the row whose title equals the localized cache label, sets its info text, and stops at
	 * the first match.
	 */
	private void updataCacheInfo(String cacheContent) {
		LogWD.writeMsg(this, 8192, "updataCacheInfo() cacheContent = " + cacheContent);
		for (WSBean onellWcWsbean : mOnellWcWsbeans) {
			String titleStr = onellWcWsbean.getWSTitle();
			if (titleStr.equals(Strings.getString(
					R.string.Settings_Label_Cache, mContext))) {
				// 清空缓存
				onellWcWsbean.setWSInfo(cacheContent);
				break;
			}
		}
		settingAdapter.notifyDataSetChanged();
	}

	private void initUI() {
		LogWD.writeMsg(this, 8192, "initUI()");
		settingItemLV = (ListView) findViewById(R.id.center_action_pop_list);
		settingAdapter = new WSAdapter(mContext, mOnellWcWsbeans, null);
		settingItemLV.setAdapter(settingAdapter);
		settingItemLV.setBackgroundColor(mContext.getResources().getColor(
				R.color.appwhite));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		settingItemLV.setLayoutParams(params);
		settingItemLV.setOnItemClickListener(this);

		// Asynchronous request; its result comes back through getFileSizeSuccess and mHandler case
		// 5.
		cleanHandler.getCacheFileSize();
	}

	@SuppressLint("InflateParams")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogWD.writeMsg(this, 8192, "onItemClick()");
		WSBean onellWcWsbean = settingAdapter.getItem(position);
		if (onellWcWsbean != null) {
			String compareStr = onellWcWsbean.getWSTitle();
			LogWD.writeMsg(this, 8192, "onItemClick() position = " + position + " compareStr = " + compareStr);
			String umKey = "";
			String REMOTE_MANAGER = Strings.getString(R.string.SmartHDD_Setting_Label_RemoteManager, mContext);
			String WIFI_DISK_CONFIE = Strings.getString(R.string.Settings_Label_WiFi_Disk_Confi, mContext);
			String CACHE = Strings.getString(R.string.Settings_Label_Cache, mContext);
			String LANGUAGE = Strings.getString(R.string.Settings_Label_Language, mContext);
			String ABOUT = Strings.getString(R.string.Settings_Label_About, mContext);
			String LOGOUT = Strings.getString(R.string.Settings_Label_Logout, mContext);
			String UP_LOAD_LOG = Strings.getString(R.string.SmartHDD_Settings_UploadLogToDevice, mContext);
			if (compareStr.equals(REMOTE_MANAGER)) {// 远程
				umKey = "远程设置";
				Map<String, String> remoteMap = new HashMap<String, String>();// 远程设置
				remoteMap.put(umKey, umKey);
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), remoteMap);
				MainFrameHandleInstance.getInstance().showOpenRemoteActivity(mContext);
			} else if (compareStr.equals(WIFI_DISK_CONFIE)) {// 设备设置
				// Device settings open only when regStatus is 1; otherwise a single-button dialog
				// shows the no-settings tip.
				int loginType = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus();
				if (loginType == 1) {
					CenterView childCenterViewWsConfiguration = new WSConfigurationCV(mContext);
					gotoContentView(childCenterViewWsConfiguration, R.string.Settings_Label_WiFi_Disk_Confi);
					umKey = "设备设置";
					Map<String, String> devSetMap = new HashMap<String, String>();// 设备设置
					devSetMap.put(umKey, umKey);
					UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), devSetMap);
				} else {
					String noSetTip = Strings.getString(R.string.SmartHDD_Setting_Msg_NoSetTip, mContext);
					new CenterSigleButtonDialog(mContext,1, noSetTip).show();
				}
			} else if (compareStr.equals(CACHE)) {
				umKey = "清除缓存";
				Map<String, String> cacheMap = new HashMap<String, String>();// 缓存
				cacheMap.put(umKey, umKey);
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), cacheMap);
				// Cleaning starts only when the reported size is not "0.0B"; the progress dialog
				// shown here is closed by mHandler case 3 or 4.
				if (!cleanHandler.getFilesSizeStr().equals("0.0B")) {
					MainFrameHandleInstance.getInstance()
							.showCenterProgressDialog(true);
					cleanHandler.cleanCache();
				}
			} else if (compareStr.equals(LANGUAGE)) {// 语言
				umKey = "语言设置";
				Map<String, String> languageMap = new HashMap<String, String>();// 语言设置
				languageMap.put(umKey, umKey);
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), languageMap);
				CenterView childCenterViewLanguage = new WSLanguageCV(mContext);
				gotoContentView(childCenterViewLanguage,
						R.string.Settings_Label_Language);
			} else if (compareStr.equals(ABOUT)) {// 关于
				umKey = "关于";
				Map<String, String> aboutMap = new HashMap<String, String>();// 关于
				aboutMap.put(umKey, umKey);
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), aboutMap);
				CenterView childCenterViewAbout = new WSAboutCV(mContext);
				gotoContentView(childCenterViewAbout,
						R.string.Settings_Label_About);
			} else if (compareStr.equals(LOGOUT)) { // 注销
				umKey = "注销";
				Map<String, String> logoutMap = new HashMap<String, String>();// 注销
				logoutMap.put(umKey, umKey);
				UMengEventUtil.onSettingsModulEvent(SmartHDDMainCV.this.getContext(), logoutMap);
				// Online logout deletes the database record for the current regID and unbinds the
				// P2P tunnel. Offline logout deletes the stored last login's record only if one
				// exists. Both then send the "settinglogout" broadcast.
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					int regID = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegID();
					boolean isDeleteSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(regID);
					TUTKP2PTunnelHandler.getInstance().unBindingDevice();
					LogWD.writeMsg(this,2, "注销_在线_删除数据库信息结果: " + isDeleteSuccess);
				} else {
					if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()) {
						RegistDeviceUserInfo registDeviceUserInfo = MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo();
						boolean isDeleteSuccess = SqliteObjInStance.getInstance().deleteSqliteRecodeByRegID(registDeviceUserInfo.getDevUserInfoBean().getRegID());
						LogWD.writeMsg(this,2, "注销_离线_删除数据库信息结果: " + isDeleteSuccess);
					}
				}
				NotifyCode.sendBoradcastNotify("settinglogout", 0, "");
			} else if (compareStr.equals(UP_LOAD_LOG)) { //上传日志
				LogWD.writeMsg(this,2, "上传日志处理");
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
				// Runs the zip off the tap's thread. The name uses a local timestamp, for example
				// Log_Android_20240101120000.zip in the cache folder. The callback is registered
				// only after zipping, and any exception is just printed.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
							String logFileName = "Log_Android_" + simpleDateFormat.format(new Date()) + ".zip";
							logLocalPath = AppPathInfo.getCachePath()+ File.separator + logFileName;
							LogWD.writeMsg(this,2, "上传日志_本地路径为: " + logLocalPath);
							WiFiZipUtil.zipFolder(AppPathInfo.getLogPath(), logLocalPath);
							LogUploadDevcieHandler.getInstance().setCmdViewRecallHandler(uploadLogRecallHandler);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		}
	}

	/**
	 * Opens a child view by giving it this view's handler and title, then sending message 21 with
	 * the child as obj to that handler.
	 */
	private void gotoContentView(CenterView centerView, int title) {
		LogWD.writeMsg(this, 8192, "gotoContentView()");
		if (centerView != null) {
			centerView.setHandler(getHandler());
			centerView.setCvTitle(title);
			Message msg = new Message();
			msg.what = 21;
			msg.obj = centerView;
			getHandler().sendMessage(msg);
		}
	}

	/**
	 * Posts the list rebuild through mHandler and restores this view's settings title.
	 */
	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		LogWD.writeMsg(this, 8192, "refreshChildValue()");
		mHandler.sendEmptyMessage(UPDATA_LIST_HANDLER);
		setCvTitle(Strings.getString(R.string.Settings_Label, mContext));
	}
	
	/**
	 * Follows device command results for log upload. Success on 2101 or 2115 uploads the zip if a
	 * path exists and isCanUpload is true, and otherwise reports failure. Success on 2112 reports
	 * upload success. Errors on 410, 2112 or 2115 report failure, and other IDs are ignored.
	 */
	private WiFiCmdRecallHandle uploadLogRecallHandler=new WiFiCmdRecallHandle() {
		
		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 8192, "successRecall() commandSendID = " + commandSendID);
			switch (commandSendID) {
			case 2101:
			case 2115:
				if (logLocalPath != null
						&& LogUploadDevcieHandler.getInstance().isCanUpload()) {
					LogUploadDevcieHandler.getInstance().uploadLog(logLocalPath);
				} else {
					mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
				}						
				break;
			case 2112:
				mHandler.sendEmptyMessage(LOG_UPLOAD_SUCCESS_HANDLER);
				break;
			}
		}
		
		@Override
		public void errorRecall(int commandSendID) {
			LogWD.writeMsg(this, 8192, "errorRecall() commandSendID = " + commandSendID);
			switch (commandSendID) {
			case 410:
			case 2112:
			case 2115:
				mHandler.sendEmptyMessage(LOG_UPLOAD_FAIL_HANDLER);
				break;
			}
		}
	};

	/**
	 * Passes the size string to mHandler so the row update runs on the handler's thread.
	 */
	@Override
	public void getFileSizeSuccess(String fileSizeStr) {
		LogWD.writeMsg(this, 8192, "getFileSizeSuccess() fileSizeStr = " + fileSizeStr);
		Message msg = new Message();
		msg.what = 5;
		msg.obj = fileSizeStr;
		mHandler.sendMessage(msg);
	}

	@Override
	public void deleteFileSizeSuccess() {
		LogWD.writeMsg(this, 8192, "deleteFileSizeSuccess()");
		mHandler.sendEmptyMessage(4);
	}

	/**
	 * Only CLEAN_FAIL produces a message; other statuses are just logged.
	 */
	@Override
	public void handlerStatus(int status) {
		LogWD.writeMsg(this, 8192, "handlerStatus() status = " + status);
		if (status == CleanCacheHandler.CLEAN_FAIL) {
			mHandler.sendEmptyMessage(3);
		}
	}

}
