/*
 * Shows how many contacts are already in the stored backup and lists the phone contacts not yet in
 * it, then lets the user back up the whole phone list. On creation it starts a download of the
 * backup file, and the result comes back through mHandler. The downloaded file is read on a worker
 * thread and compared with the phone contacts in initContact, which posts the counts and the list
 * to the UI. Backing up writes vCard and CSV files on a worker thread, uploads the vCard, and on
 * success reloads the page by downloading again. A broadcast receiver closes the page when the
 * connected device changes state for certain login device types.
 */
package com.SelvoTro.newContactBackup.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.newContactBackup.adapter.ContactAdapter;
import com.SelvoTro.newContactBackup.common.BackupConstants;
import com.SelvoTro.newContactBackup.contacthandler.ContactsFileDownload;
import com.SelvoTro.newContactBackup.contacthandler.ContactsFileUpload;
import com.SelvoTro.newContactBackup.entity.UserBean;
import com.SelvoTro.newContactBackup.util.ContactHelper;
import com.SelvoTro.newContactBackup.util.CsvHelper;
import com.SelvoTro.newContactBackup.util.FileUtil;
import com.SelvoTro.newContactBackup.util.VCardHelper;
import com.SelvoTro.themecolor.view.ColorImageView;
import com.SelvoTro.themecolor.view.ColorTextView;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.renvenix.utils.Constants;
import com.umeng.analytics.MobclickAgent;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pny.wd.activities.R;

public class BackupContactActivity extends Activity implements View.OnClickListener {
	private RecyclerView mRecyclerView;
	private ImageView mArrowIconView;
	private View mContentLayout;
	private TextView mContactIncrease, mBackUpNumTv, mNoBackup;
	private ColorTextView mBackUpBtn;
	private ContactAdapter mAdapter;
	/**
	 * Public and static, so it holds the last list read from the vCard file beyond this instance;
	 * it is set on each download result, whether the download succeeded or failed.
	 */
	public static List<UserBean> readVCardUserBean = null;
	/**
	 * Full phone contact list from the latest initContact; a backup writes all of it, not only the
	 * pending entries.
	 */
	private List<UserBean> phoneContactUserList = new ArrayList<UserBean>();//本地手机通讯录
	/**
	 * Phone contacts with no match in the backup; the adapter shows this same list object, so it
	 * is refilled in place rather than replaced.
	 */
	private List<UserBean> noRestoreList = new ArrayList<UserBean>();//未恢复的通讯录列表
	private Animation mOperatingAnim;
	public static final int CONTACTS_UPLOAD_SUCC = 0;
	public static final int CONTACTS_DOWNLOAD_SUCC = 1;
	public static final int CONTACTS_UPLOAD_BACKUP = 100;
	private ImageView mPb;
	private String mModel;
	/**
	 * Count of contacts in the backup shown on screen; it stays 0 when there is no backup.
	 */
	private int num;
	private ColorImageView mBack,mBackup;
	private TextView mTitle;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order below matters: views must exist before listeners and handlers touch them, and
		// initAnimator must run before getBackUpData starts the spinner with mOperatingAnim.
		setContentView(R.layout.activity_backup_layout);
		UtilTools.setStatusBarColor(this,R.color.apptopbgcolor);
		// Makes sure the backup cache folder exists before the download starts.
		FileUtil.isFolderCreated(BackupConstants.BACK_UP_CACHE_DATA);
		initView();
		initListener();
		initAnimator();
		getBackUpData();
		// Registered here and unregistered in onDestroy, so the two calls stay paired over the
		// activity's life.
		registReceiver();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(settingReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call to track analytics sessions.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mArrowIconView = (ImageView) findViewById(R.id.arrow_icon);
		mRecyclerView = (RecyclerView) findViewById(R.id.contact_recycler_view);
		mContentLayout = findViewById(R.id.contact_content_layout);
		mPb = (ImageView) findViewById(R.id.pb);
		mBack = (ColorImageView) findViewById(R.id.iv_back);
		mBackup = (ColorImageView) findViewById(R.id.iv_backup);
		mRecyclerView = (RecyclerView) findViewById(R.id.contact_recycler_view);
		mContentLayout = findViewById(R.id.contact_content_layout);
		mContactIncrease = (TextView) findViewById(R.id.tv_contact_increase);
		mBackUpNumTv = (TextView) findViewById(R.id.back_up_num_tv);
		mNoBackup = (TextView) findViewById(R.id.tv_empty);
		mBackUpBtn = (ColorTextView) findViewById(R.id.backup_btn);
		mModel = Build.MODEL;
		mTitle = (TextView) findViewById(R.id.tv_tittle_backup);
		mTitle.setText(Strings.getString(R.string.ContactsBackupVC_title,this));
		mBackUpBtn.setText(Strings.getString(R.string.ContactsBackupVC_person_restore,this));
		// Backup stays disabled until initContact finds at least one contact that is not backed
		// up.
		mBackUpBtn.setEnabled(false);
		mNoBackup.setText(Strings.getString(R.string.ContactsBackup_Msg_noContactsBackup,this));
	}

	private void initListener() {
		mArrowIconView.setOnClickListener(this);
		mBackUpBtn.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mBackup.setOnClickListener(this);
	}

	private void getBackUpData() {
		LogWD.writeMsg(this, 0x8000, "getBackUpData()");
		// Starts the spinner; each result path later clears it.
		mPb.startAnimation(mOperatingAnim);
		mBackUpNumTv.setText(Strings.getString(R.string.ContactsBackupVC_person, this));
		mContactIncrease.setText(Strings.getString(R.string.ContactsBackupVC_person_increase,this));
		//2.去下载
		ContactsFileDownload.getInstance().startDownload(mHandler);
	}
	/**
	 * msg.obj must be a Boolean for both handled codes, or the cast throws. Code 0 carries the
	 * upload result and code 1 the download result (a failed one names the failed task in arg1);
	 * other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// The Handler was created with the no-arg constructor while the activity was built, so
			// it is bound to the main looper and these UI updates run on the main thread.
			switch (msg.what) {
				case CONTACTS_UPLOAD_SUCC: //3.更新界面
					boolean isUploadSucc = (boolean) msg.obj;
					updataPage2uploadSuccOrErr(isUploadSucc);
					break;
				case CONTACTS_DOWNLOAD_SUCC:
					boolean isDownloadSucc = (boolean) msg.obj;
					LogWD.writeMsg(this, 0x8000,"------通讯录文件下载:"+isDownloadSucc);
					// 410 failed: the disk is not reachable, so there is no backup to compare with.
					if (!isDownloadSucc && msg.arg1 == 410) {
						updataPage2DiskUnreachable();
						break;
					}
					updataPage2DownloadSuccOrErr(isDownloadSucc);
					break;
			}
		}
	};

	private void initContact(List<UserBean> cacheList) {
		LogWD.writeMsg(this, 0x8000, "initContact()");
		// Runs on the worker thread started by updataPage2DownloadSuccOrErr, so it can read phone
		// contacts without blocking the UI.
		final List<UserBean> userList = ContactHelper.getPhoneContacts(this);
		LogWD.writeMsg(this, 0x8000, "initContact()---本地联系人数量="+userList.size());
		for(UserBean userBean:userList){
			LogWD.writeMsg(this, 0x8000, "userBean="+userBean.toString());
		}
		LogWD.writeMsg(this, 0x8000, "*******************************************");
		phoneContactUserList.clear();
		phoneContactUserList.addAll(userList);
		noRestoreList.clear();
		num = 0;


		// With no backup, every phone contact is pending and num stays 0.
		if(cacheList == null || cacheList.size() == 0){
			noRestoreList.addAll(userList);
			LogWD.writeMsg(this, 0x8000, "*******************************************暂时未备份,则手机通讯录为全部待备份的");
		}else if(userList.size() == 0){
			num = cacheList.size();
			LogWD.writeMsg(this, 0x8000, "*******************************************手机通讯录为空");
		} else {
			noRestoreList.addAll(userList);
			LogWD.writeMsg(this, 0x8000, "**********************************手机userList.size()="+userList.size());
			LogWD.writeMsg(this, 0x8000, "**********************************设备cacheList.size()="+cacheList.size());
			// Starts from all phone contacts and removes each one that matches any backup entry by
			// compare. For example, 5 phone contacts and 3 backup entries with 2 matches leave 3
			// pending, and num is 3.
			for (int i = 0; i < userList.size(); i++) {
				for (int j = 0; j < cacheList.size(); j++) {
					if (userList.get(i).compare(cacheList.get(j))) {
						// List.remove(Object) drops the first element equal to this contact, and
						// the break stops after the first matching backup entry.
						noRestoreList.remove(userList.get(i));
						break;
					}
				}
			}
			num = cacheList.size();
		}
		LogWD.writeMsg(this, 0x8000, "noRestoreList: -----"+noRestoreList.size());
		// The lists are filled on the worker thread, but the views may only be changed on the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//显示已备份的通讯录个数
				mBackUpNumTv.setText(mModel+" : "+Strings.getString(R.string.ContactsBackupVC_backupedcount,BackupContactActivity.this)+"(" + num + ")");
				if (noRestoreList.size() > 0) {
					mContactIncrease.setText(Strings.getString(R.string.ContactsBackupVC_person_increase,BackupContactActivity.this) + "(" + noRestoreList.size() + ")");
					mRecyclerView.setVisibility(View.VISIBLE);
					// A new adapter is created on each load, which resets the list after a reload.
					mAdapter = new ContactAdapter(BackupContactActivity.this, noRestoreList);
					mRecyclerView.setLayoutManager(new LinearLayoutManager(BackupContactActivity.this));
					mRecyclerView.setAdapter(mAdapter);
					mBackUpBtn.setEnabled(true);
					mNoBackup.setVisibility(View.INVISIBLE);
				} else {
					mContactIncrease.setText(Strings.getString(R.string.ContactsBackupVC_person_increase,BackupContactActivity.this) + "(" + noRestoreList.size() + ")");
					mRecyclerView.setVisibility(View.GONE);
					mBackUpBtn.setEnabled(false);
					mNoBackup.setVisibility(View.VISIBLE);
				}
				mPb.clearAnimation();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.backup_btn:
				startBackupContacts();
				break;
			case R.id.arrow_icon:
				backupContactsIsExpand();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_backup:
				Map<String, String> map = new HashMap<String, String>();
				map.put("toRestore", "进入恢复站");
				UMengEventUtil.onContactBackupModulEvent(BackupContactActivity.this, map);
				Intent intent = new Intent();
				intent.setClass(this, RestoreContactActivity.class);
				this.startActivity(intent);
				break;
		}
	}

	private void startBackupContacts() {
		// Disabled at once so a second tap cannot start a parallel backup; the failure path in
		// updataPage2uploadSuccOrErr or a later reload enables it again.
		mBackUpBtn.setEnabled(false);
		LogWD.writeMsg(this, 0x8000, "startBackupContacts()");
		// A backup runs only when the phone has contacts and at least one of them is not yet in
		// the backup.
		if (phoneContactUserList.size() > 0 && noRestoreList.size() > 0) {
			//开始备份
			Map<String, String> map = new HashMap<String, String>();
			map.put("backup", "备份");
			UMengEventUtil.onContactBackupModulEvent(BackupContactActivity.this, map);
			if (mOperatingAnim != null) {
				mPb.startAnimation(mOperatingAnim);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The listener is set before writing so that the progress callbacks from
					// writeVCardFile reach this page.
					VCardHelper.setOnBackUpListener(new VCardHelper.OnBackUpListener() {
						@Override
						public void onBackUpSuccess(final int increaseNum) {
							BackupContactActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Shows progress against the whole phone list, for example
									// 40/120.
									mBackUpNumTv.setText(Strings.getString(R.string.ContactsBackupVC_backuping,BackupContactActivity.this) + increaseNum + "/" + phoneContactUserList.size());
								}
							});
						}
					});
					boolean isSuccessful = VCardHelper.writeVCardFile(phoneContactUserList);
					LogWD.writeMsg(this, 0x8000, "startBackupContacts() isSuccessful = " + isSuccessful+"---phoneContactUserList:"+phoneContactUserList.size());

					//添加生成Csv文件

					boolean writeCsvFileSucc = CsvHelper.writeCsvFile(phoneContactUserList);

					LogWD.writeMsg(this, 0x8000, "startBackupContacts() writeCsvFileSucc = " + writeCsvFileSucc);

					if (isSuccessful) {
						// The same handler is passed, so the upload result is dispatched by
						// mHandler.
						ContactsFileUpload.getInstance().startUpload(mHandler, CONTACTS_UPLOAD_BACKUP);
					} else {
						// A failed vCard write skips the upload and posts code 0 with false, so
						// the page resets through updataPage2uploadSuccOrErr.
						Message msg = Message.obtain();
						msg.what = CONTACTS_UPLOAD_SUCC;
						msg.obj = false;
						mHandler.sendMessage(msg);
					}
				}
			}).start();

		} else {
			Toast.makeText(this, Strings.getString(R.string.no_contact_to_restore,this), Toast.LENGTH_SHORT).show();
		}
	}

	private void backupContactsIsExpand() {
		LogWD.writeMsg(this, 0x8000, "backupContactsIsExpand()");
		// Collapsing shows the up arrow and expanding shows the down arrow.
		if (mContentLayout.getVisibility() == View.VISIBLE) {
			mContentLayout.setVisibility(View.GONE);
			mArrowIconView.setImageResource(R.drawable.arrow_up);
		} else {
			mArrowIconView.setImageResource(R.drawable.arrow_down);
			mContentLayout.setVisibility(View.VISIBLE);
		}
	}

	private void initAnimator() {
		LogWD.writeMsg(this, 0x8000, "initAnimator()");
		mOperatingAnim = AnimationUtils.loadAnimation(this, R.anim.progerssrotate);
		// A linear interpolator gives the rotating progress icon a steady speed.
		LinearInterpolator lin = new LinearInterpolator();
		mOperatingAnim.setInterpolator(lin);
	}

	/**
	 * 1.上传通讯录数据后更新界面
	 */
	private void updataPage2uploadSuccOrErr(boolean isSucc) {
		LogWD.writeMsg(this, 0x8000, "updataPage2uploadSuccOrErr() isSucc  = " + isSucc);
		if (isSucc) {
			mBackUpBtn.setEnabled(false);
			mPb.clearAnimation();
			Toast.makeText(this, Strings.getString(R.string.ContactsRecoverVC_savesuccess,this), Toast.LENGTH_SHORT).show();
			//此时清空空间,并且重新加载备份文件
			mRecyclerView.setVisibility(View.GONE);
			// Reloads by downloading the backup again, so the counts and pending list reflect the
			// new upload.
			getBackUpData();
			// The local vCard file is deleted after a successful upload, and then the CSV file is
			// uploaded.
			FileUtil.deleteFile(VCardHelper.V_CARD_FILE_PATH);
			ContactsFileUpload.getInstance().uploadCsvFile();
		} else {
			// On failure the user can retry, and the page is still reloaded to show the current
			// state.
			mBackUpBtn.setEnabled(true);
			mPb.clearAnimation();
			Toast.makeText(this, Strings.getString(R.string.ContactsRecoverVC_savefailed,this), Toast.LENGTH_SHORT).show();
			getBackUpData();
		}
	}

	/**
	 * 2.更新下载后的通讯录界面
	 */
	private void updataPage2DownloadSuccOrErr(final boolean isDownloadSucc) {
		LogWD.writeMsg(this, 0x8000, "updataPage2DownloadSuccOrErr() isDownloadSucc = " + isDownloadSucc);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The file is read even when the download failed, so the comparison uses whatever
				// this read returns; it runs off the UI thread because it does file I/O.
				final List<UserBean> cacheList = VCardHelper.readVCardFile();
				LogWD.writeMsg(this, 0x8000, "**************************** = "+cacheList.size());
				for(UserBean userBean:cacheList){
					LogWD.writeMsg(this, 0x8000, "userBean="+userBean.toString());
				}
				LogWD.writeMsg(this, 0x8000, "**************************** = "+cacheList.size());
				readVCardUserBean = cacheList;
				initContact(cacheList);
			}
		}).start();
	}

	/**
	 * Used when the disk cannot be reached: it hides both the list and the "no backup" text so
	 * that neither stale data nor a false empty state is shown, and disables backup.
	 */
	private void updataPage2DiskUnreachable() {
		LogWD.writeMsg(this, 0x8000, "updataPage2DiskUnreachable()");
		mBackUpNumTv.setText(Strings.getString(R.string.ContactsBackupVC_downloadfailed, this));
		mRecyclerView.setVisibility(View.GONE);
		mNoBackup.setVisibility(View.INVISIBLE);
		mBackUpBtn.setEnabled(false);
		mPb.clearAnimation();
	}

	private void registReceiver() {
		IntentFilter intentfilter = new IntentFilter();
		// Listens for device state changes for as long as the page is open.
		intentfilter.addAction("DeviceStatusChangeNotifyReflash");//时刻监听设备的变化
		registerReceiver(settingReceiver, intentfilter);
	}

	/*
	 * 设备状态变化且不再就绪时，若为USTORAGE_AOADEVICE、USTORAGE_OTGDEVICE或DEFAULTDEVICE，则关闭本页面
	 */
	private BroadcastReceiver settingReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("DeviceStatusChangeNotifyReflash")) {

				// 判断设备状态
				int DeviceStatus = intent.getIntExtra("DeviceStatus", 0);//获取设备的状态
				// The page closes only when the status is not 1 and the login device type is one
				// of the three listed; other device types keep the page open.
				if ((DeviceStatus != 1 &&
						((Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE) ||
								(Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE) ||
								(Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE)))) {
					finish();
				}
			}
		}
	};
}
