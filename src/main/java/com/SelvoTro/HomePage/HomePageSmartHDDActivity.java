/*
 * Runs the home screen for a connected storage device: a ViewPager with one MoreFragment page per
 * disk, a three-column grid of feature entries, and a connection tip bar. When the device status
 * becomes 1, it starts a disk-info poll that runs through mHandler. SENDGETDISKINFO sends the
 * request, successRecall(606) stores the reply and posts GETDATASUCHANDLER, and that handler
 * rebuilds or updates the pages and schedules the next request 30 s later. Broadcast receivers
 * feed in status, language, SD-card plug and mini-player notification events. The static flags
 * isHaveDisk, isHaveSDCard and isShowKuKeVideo, plus isNoDlnaDevice, carry state between the poll,
 * the grid builders and the click handlers.
 */
package com.SelvoTro.HomePage;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.HomePage.FirmUpgrade.ISmartHDDAutoUpgrade;
import com.SelvoTro.HomePage.FirmUpgrade.SmartHDDServerHomeAutoUpgradeLogic;
import com.SelvoTro.HomePage.FirmUpgrade.SmartHDDWiFiHomeAutoUpgradeLogic;
import com.SelvoTro.HomePage.adapter.HomeItemDecoration;
import com.SelvoTro.HomePage.adapter.MoreFragment;
import com.SelvoTro.HomePage.adapter.MyFragmentPagerAdapter;
import com.SelvoTro.HomePage.adapter.RecyclerAdapter;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.apkUpdata.ProcessAPKUpdate;
import com.SelvoTro.backupsdcard.DiskPlugMountInstance;
import com.SelvoTro.dialog.AppExitDialog;
import com.SelvoTro.dialog.UpdataDialog;
import com.SelvoTro.newmusicplayer.IMusicPlayerActivity;
import com.SelvoTro.newmusicplayer.bean.CurrentPlayMusicInfo;
import com.SelvoTro.newmusicplayer.musichandler.MusicSQLManager;
import com.SelvoTro.newphonebackup.database.PhoneBackupSqlManager;
import com.SelvoTro.sharetowifidisk.ShareToWifiDiskActivity;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.umeng.analytics.MobclickAgent;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfo;
import com.wd.jnibean.receivestruct.receivestoragestruct.DiskInfoList;

import valsadex.BasicHandleRelated.application.WDApplication;
import valsadex.BasicHandleRelated.cache.CacheSetHandle;
import valsadex.BasicHandleRelated.common.utils.MiniPlayerUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.userregister.remote.TUTKP2PTunnelHandler;
import valsadex.BasicHandleRelated.wifimanage.receiver.WifiChangeReceiver;
import valsadex.UILogicHandleRelated.AudioPlayer.handler.MusicPlayerInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pny.wd.activities.R;

/**
 * 首页主界面
 */
public class HomePageSmartHDDActivity extends FragmentActivity implements ISuperHomePageActivity, RecyclerAdapter.RecyclerViewItemClickListener, IUpdataStorageView {
	
	/**
	 * Created in onCreate and shown by onKeyDown whenever the back key is pressed.
	 */
	private AppExitDialog mAppExitDialog = null;// 退出提示框

	private RelativeLayout topbarLayout;									// 标题栏布局
	private ImageView musicStatusIV;										// 正在播放音乐的状态按钮
	private TextView homeTitleTv;											// 标题文本
	private ImageView mSettingBtn;											// 设置按钮
	/**
	 * Its selected state marks the online tip: showOnlineTipContent sets it to true, while the
	 * offline and disk-damage paths clear it. on_Click branches on that state.
	 */
	private TextView connectStatusTipTv;									// 连接状态/磁盘损坏提示文本
	private ViewPager showStorageViewVP;									// 存储方式切换ViewPager
	
	/**
	 * This button and the next one are shown together only by MSG_TIP_NO_CONNECT_NETWORK, and
	 * hideNoNetWorkConnectViewChange hides them together.
	 */
	private TextView ignoreBtnTV;											// 忽略按钮
	private TextView connectNetWorkBtnTV;									// 连接互联网按钮
	
	/**
	 * Replaced on each successful disk-info reply before GETDATASUCHANDLER is posted, and it stays
	 * null until the first such reply.
	 */
	private DiskInfoList mDiskInfoList = null;								// 磁盘信息
	
	public static boolean dataNetworkIsUse;
	/**
	 * Set to true on the first non-empty disk list. It is cleared on an empty list, on a disk-info
	 * error, or when the status stops being 1. While it is true, later polls skip the SD-card scan
	 * and the grid rebuild.
	 */
	public static boolean isHaveDisk = false;								// 是否拥有磁盘
	/**
	 * Set by the disk-nickname scan or by DiskPlugAction broadcasts. getOnlineNoDlnaItemDatas
	 * reads it to decide whether the one-save entry is added.
	 */
	public static boolean isHaveSDCard = false;								// 是否拥有SD卡
	        
	/**
	 * Holds one MoreFragment per disk, starting with a single placeholder page. The add branch of
	 * GETDATASUCHANDLER appends here and only notifies vpAdapter, so it relies on the adapter
	 * seeing this same list. The rebuild branch replaces both the list and the adapter.
	 */
	private List<Fragment> fragments;   									// 用于存储多个Fragment对象  
	private MyFragmentPagerAdapter vpAdapter; 								// 用于适配Fragment到ViewPager  
	private FragmentManager supportFragmentManager;

    private RecyclerView mRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;

    private BroadcastReceiver mNotificationClickReceiver;
	/**
	 * Cached in musicStatus so that musicPlayerIsOpen reloads the top-bar icon only when the
	 * player state changes.
	 */
	private final static int MUSIC_PLAY_STATUS_NULL = 1;
	private final static int MUSIC_PLAY_STATUS_PLAY = 2;
	private final static int MUSIC_PLAY_STATUS_PAUSE = 3;

	/**
	 * Message codes for the disk poll. They share one switch with the upgrade codes 16–18 and the
	 * tip codes 60–61, so they must stay distinct from those values.
	 */
	private final int SENDGETDISKINFO = 1;									//一定时间刷新磁盘一次
	private final int GETDATASUCHANDLER = 2;  								//刷新界面
	private final int GETDATAERRORHANDLER = 3;  							//状态设置成离线
	/**
	 * Poll interval in milliseconds, so one request every 30 seconds while the device is online
	 * and the activity is not paused.
	 */
	private final int DISK_DELAY_TIME = 30000;  							//刷新磁盘时间间隔  
	
	private final static int MSG_TIP_DISKERROR = 60;						// 提示磁盘损坏消息
	private static final int MSG_TIP_NO_CONNECT_NETWORK = 61;				// 提示无互联网通信
	
	/**
	 * Filled from successRecall(2232). Before any reply it is 0, and that value lets the
	 * cloud-backup entry open in the no-DLNA grid.
	 */
	private int mLedStatus;

	public static boolean isShowKuKeVideo = false;							//是否显示酷客影院
	
	/**
	 * Set to true by MSG_TIP_DISKERROR and to false by a successful check reply (631). While it is
	 * true, tapping the tip opens showFixDiskActivity instead of a connection dialog.
	 */
	private boolean isNeedFixDisk;
	
	private int musicStatus = MUSIC_PLAY_STATUS_NULL;

	/**
	 * Limits the status-2 auto-register branch in onResume to the first resume only.
	 */
	private boolean isFirstRun = true;

	/**
	 * Set when a disk-info request goes out. It is cleared only by a non-empty reply, by
	 * GETDATAERRORHANDLER, or by a status change away from 1. Until then, further SENDGETDISKINFO
	 * messages send nothing.
	 */
	private boolean isGetDisking = false;//防止重复下发获取磁盘信息指令

	private WifiDeviceHandle mWifiDeviceHandle = null;

	/**
	 * Chooses which position-to-screen mapping onItemClick uses. The online and offline six-entry
	 * builders and the online no-DLNA builder set it, while getOfflineNoDlnaItemDatas leaves it as
	 * it was.
	 */
	private boolean isNoDlnaDevice = true;
	
	/**
	 * Parallel arrays, where index i gives one entry's label and icon. Their order must match the
	 * positions in haveDlnaDeviceItemClickHandler: 0 video, 1 photo, 2 music, 3 photo backup, 4
	 * cloud backup, 5 contacts.
	 */
	private final int[] namesId = { R.string.Main_Label_Vedio, R.string.Main_Label_Photo, R.string.Main_Label_Music,
    		R.string.Main_Label_Photo_backup, R.string.Settings_Label_baidu, R.string.ContactsBackupVC_title};

    private final int[] iconsId = {R.drawable.homeview_video_selector, R.drawable.homeview_picture_selector, R.drawable.homeview_music_selector,
    		R.drawable.homeview_photo_backup_selector, R.drawable.homeview_baidu_cloud_selector, R.drawable.homeview_contact_backup_selector};

    /**
     * Parallel arrays whose order matches positions 0–2 of noDlnaDeviceItemClickHandler.
     */
    private final int[] noDlnaNamesID = { R.string.Main_Label_Photo_backup, R.string.Settings_Label_baidu, R.string.ContactsBackupVC_title};
    private final int[] noDlnaIconsID = {R.drawable.homeview_photo_backup_selector, R.drawable.homeview_baidu_cloud_selector, R.drawable.homeview_contact_backup_selector};

	/**
	 * All poll, upgrade and tip messages are handled here on the main thread. The WiFi command
	 * callbacks post codes to it instead of touching views or fragments directly.
	 */
	@SuppressLint("HandlerLeak") 
    Handler mHandler = new Handler() {  
  
        @Override
        public void handleMessage(Message msg) {  
        	super.handleMessage(msg);  
        	LogWD.writeMsg(this, 2, "mHandler handleMessage() msgWhat = " + msg.what);
            switch (msg.what) {  
                // Sends nothing while a request is already pending, so repeated triggers from
                // onResume, sendDiskInfo and the 30 s timer collapse into one request whose reply
                // arrives in mWiFiCmdRecallHandle.
                case SENDGETDISKINFO:{ 
            		if (mWifiDeviceHandle != null && !isGetDisking) {
        				isGetDisking = true;
        				mWifiDeviceHandle.sendGetDiskInfo();	
        			}

                    break;  
                }
                
                case GETDATASUCHANDLER:{ 
                	// mDiskInfoList is set in successRecall(606) just before this message is
                	// posted, so it holds the latest reply here.
                	int diskSize = mDiskInfoList.getmListDiskInfo().size();
                	LogWD.writeMsg(this, 2, "mHandler handleMessage() \u83b7\u53d6\u5230\u7684\u78c1\u76d8\u4fe1\u606f\u6709 \u78c1\u76d8\u4e2a\u6570 "+diskSize+" Fragment\u4e2a\u6570 "+fragments.size());
                	if(diskSize>0){

                		isGetDisking = false;
                		LogWD.writeMsg(this, 2, "mHandler handleMessage() isHaveDisk = "+isHaveDisk);
        				// Only the first non-empty list after isHaveDisk was cleared scans for an
        				// SD card and rebuilds the grid as online. For example, two disks whose
        				// second nickname is "SDCard" match after lowercasing, so isHaveSDCard
        				// becomes true.
        				if(!isHaveDisk){
        					isHaveDisk = true;
        					
                			for(int i = 0; i < diskSize; i++){
                				DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(i);
        						if(diskInfo.getNickySecond().toLowerCase().equals("sdcard")){
        							isHaveSDCard = true;
        						}
            				}
                			
        					updataItemStatus(true);
        				}
            			
                		// Both flags use the non-short-circuit OR and compare the page count with
                		// the disk count. One page and two disks gives add; three pages and two
                		// disks gives rebuild; equal counts give update. An empty page list makes
                		// both true, but add is tested first.
                		boolean isADDFragment = fragments.size()<=0|fragments.size()<diskSize;
                		boolean isNewFragment = fragments.size()<=0|fragments.size()>diskSize;

                		LogWD.writeMsg(this, 2, "mHandler handleMessage() isADDFragment = "+isADDFragment+" isNewFragment = "+isNewFragment);
            			if(isADDFragment){
                			for(int i = 0; i < diskSize; i++){
                				DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(i);
                				LogWD.writeMsg(this, 2, "mHandler handleMessage() \u83b7\u53d6\u5230\u7684\u7b2c "+i+" \u4e2a\u78c1\u76d8\u4fe1\u606f\u6709_Add diskName = "+diskInfo.getDiskName());
                 				// Existing pages are updated in place with true, and missing ones
                 				// are appended, where only the final index gets false as its last
                 				// argument. With one page and three disks: index 0 is updated with
                 				// true, index 1 is appended with true, and index 2 is appended
                 				// with false.
                 				if(i < fragments.size()){
            						((MoreFragment)fragments.get(i)).setDiskInfo(diskInfo,true);
            					}else if(i == diskSize - 1){
            						fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, false,diskInfo,false));
            					}else{
            						fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, false,diskInfo,true));
            					}
                			}
                			vpAdapter.notifyDataSetChanged();
                		}else if(isNewFragment){
                			LogWD.writeMsg(this, 2, "mHandler handleMessage() \u91cd\u65b0\u521b\u5efaFragments");
                			// The disk count shrank, so every page is recreated and a new adapter
                			// is installed to drop the surplus pages from the ViewPager.
                			fragments = new ArrayList<Fragment>();
                			for(int i = 0; i < diskSize; i++){
                				DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(i);
                				LogWD.writeMsg(this, 2, "mHandler handleMessage() \u83b7\u53d6\u5230\u7684\u7b2c "+i+" \u4e2a\u78c1\u76d8\u4fe1\u606f\u6709_Create diskName = "+diskInfo.getDiskName());
                				if(i == diskSize - 1){
            						fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, false,diskInfo,false));
            					}else{
            						fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, false,diskInfo,true));
            					}
                			}
                			vpAdapter = new MyFragmentPagerAdapter(supportFragmentManager, fragments);  
                			showStorageViewVP.setAdapter(vpAdapter);
                		}else if(isNewFragment){
                			LogWD.writeMsg(this, 2, "mHandler handleMessage() \u91cd\u65b0\u521b\u5efaFragments");
                			fragments = new ArrayList<Fragment>();
                			for(int i = 0; i < diskSize; i++){
                				DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(i);
                				LogWD.writeMsg(this, 2, "mHandler handleMessage() \u83b7\u53d6\u5230\u7684\u7b2c "+i+" \u4e2a\u78c1\u76d8\u4fe1\u606f\u6709_Create diskName = "+diskInfo.getDiskName());
                				if(i == diskSize - 1){
            						fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, false,diskInfo,false));
            					}else{
            						fragments.add(MoreFragment.newInstance(HomePageSmartHDDActivity.this, false,diskInfo,true));
            					}
                			}
                			vpAdapter = new MyFragmentPagerAdapter(supportFragmentManager, fragments);  
                			showStorageViewVP.setAdapter(vpAdapter);
                		}else{
                			// The counts match, so each page only receives its new DiskInfo, again
                			// with false for the last index only.
                			for(int i = 0; i < diskSize; i++){
                				DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(i);
                				LogWD.writeMsg(this, 2, "mHandler handleMessage() \u83b7\u53d6\u5230\u7684\u7b2c "+i+" \u4e2a\u78c1\u76d8\u4fe1\u606f\u6709_Update diskName = "+diskInfo.getDiskName());
                				if(i == diskSize - 1){
            						((MoreFragment)fragments.get(i)).setDiskInfo(diskInfo,false);
            					}else{
            						((MoreFragment)fragments.get(i)).setDiskInfo(diskInfo,true);
            					}
                			}
                		}
                		
                		// Removing before sending keeps at most one pending poll, whatever path
                		// reached this point.
                		mHandler.removeMessages(SENDGETDISKINFO);
						mHandler.sendEmptyMessageDelayed(SENDGETDISKINFO, DISK_DELAY_TIME);
                	}else{

            			// An empty list is handled like an error: the flags are cleared,
            			// GETDATAERRORHANDLER zeroes the pages and clears isGetDisking, and
            			// polling continues every 30 s.
            			isHaveDisk = false;
    					isHaveSDCard = false;
    					
						mHandler.removeMessages(GETDATAERRORHANDLER);
						mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
						
						mHandler.removeMessages(SENDGETDISKINFO);
						mHandler.sendEmptyMessageDelayed(SENDGETDISKINFO, DISK_DELAY_TIME);
						
                	}
                    break;  
                }
                
                case GETDATAERRORHANDLER:{
                	isGetDisking = false;
                	// Shows zero values on every page and switches the grid to its offline list.
                	// isGetDisking is cleared first so that the next poll can send.
                	for(Fragment fragment : fragments) {
                	   ((MoreFragment)fragment).setShowDiskValue(0, 0);  
                    }
                	updataItemStatus(false);
                    break;  
                }
                
                case 16:{  // 发现新版本
                	// msg.obj is cast to String, so the sender must put the version text there. A
                	// dialog is created only when getPormit allows that version and no update
                	// dialog is already showing, and it receives mHandler.
                	String newVersion = (String)msg.obj; 
                	if(WDApplication.getInstance().getPormit(newVersion)){
                		if(updataDialog == null || !updataDialog.isShowing()) {
                			updataDialog = new UpdataDialog(HomePageSmartHDDActivity.this, mHandler);
                			updataDialog.setVersion(newVersion);
                			updataDialog.show();
                		}
                	}
                    break;  
                } 
                
                case 17:{  // 开始升级
                	// Uses the upgrade object built by createUpgradeObj when the status last
                	// turned 1.
                	mHomeAutoUpgradeLogic.sendFrameUpgradeCmd();
                    break;  
                } 
                
                case 18:{  // 升级失败
                	// The failure toast appears only if an update dialog was still on screen.
                	if(updataDialog != null && updataDialog.isShowing()) {
                		updataDialog.dismiss();
                		UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.Settings_MSG_Updata_Fail, HomePageSmartHDDActivity.this));
                	}
                	
                    break;  
                } 
                
                case MSG_TIP_DISKERROR:{ 
					// Switches the tip to disk damage and hides the no-network buttons. It also
					// sets isNeedFixDisk and clears the selection, so the next tap opens the fix
					// screen.
					connectStatusTipTv.setText(Strings.getString(R.string.SmartHDD_Home_Msg_DiskDamageTip, HomePageSmartHDDActivity.this));
					hideNoNetWorkConnectViewChange();
					
					isNeedFixDisk = true;
					
                	if(connectStatusTipTv.isSelected()) {
                		connectStatusTipTv.setSelected(false);
                    }
                    break;  
                }  
            
            	case MSG_TIP_NO_CONNECT_NETWORK:{  
            		// Ignored unless getRegStatus() returns 1. In that case the tip text changes
            		// and the skip and connect buttons appear.
            		if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 1){
            	 	    connectStatusTipTv.setText(Strings.getString(R.string.WiFiConfigView_Msg_DeviceNoConnectNetWork, HomePageSmartHDDActivity.this));
						showNoNetWorkConnectViewChange();
            		}
            		break;
            	}
            }  
        };  
        
    };  
    
    private void showNoNetWorkConnectViewChange() {
    	 // 显示连接互联网按钮
 	    ignoreBtnTV.setVisibility(View.VISIBLE);
 	   connectNetWorkBtnTV.setVisibility(View.VISIBLE);
	}
    
    /**
     * Both buttons are hidden only when the skip button is visible, since they are always shown
     * together.
     */
    private void hideNoNetWorkConnectViewChange() {
    	// 如果展示了
 	    if(ignoreBtnTV.getVisibility() == View.VISIBLE) {
			ignoreBtnTV.setVisibility(View.GONE);
		    connectNetWorkBtnTV.setVisibility(View.GONE);
 	    }		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters here: the layout must be set before initChildViewControlValue looks up
		// views, and supportFragmentManager must be assigned before it builds the pager adapter.
		super.onCreate(savedInstanceState);
		
		LogWD.writeMsg(this, 2, "onCreate()");
		setContentView(R.layout.activity_homepage_smrathdd);
		UtilTools.setStatusBarColor(this, R.color.apptopbgcolor);
		
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

		registerBoadcastReceiverHandle();// 注册消息
		
		mAppExitDialog = new AppExitDialog(this);
		
		// initUIViewValue passes this manager to MyFragmentPagerAdapter, so it must be set before
		// initChildViewControlValue runs.
		supportFragmentManager =  getSupportFragmentManager();  
		
		initChildViewControlValue();
		
		MusicSQLManager.getInstance().initDao(this);
		PhoneBackupSqlManager.getInstance().initDao(this);
			
			// The APK version check runs on a separate plain thread, and the phone listener and
			// cache watcher start afterwards.
			initUpdataApk();
			initTelephonyManager();
			autoClearCache();
	}
	
	@Override
	protected void onResume() {
		LogWD.writeMsg(this, 2, "onResume()");
		// Refreshes the music icon because playback may have changed while another screen was in
		// front.
		musicPlayerIsOpen();
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(this);

		// Status 2 on the first resume starts automatic registration once. Status 1 restarts the
		// disk poll immediately, because onPause removed the pending request.
		if(isFirstRun && RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2){
			autoRegisterDevice();
			isFirstRun = false;
		} else if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
			mHandler.removeMessages(SENDGETDISKINFO);
			mHandler.sendEmptyMessage(SENDGETDISKINFO);
		}
		
		// Opens ShareToWifiDiskActivity on every resume where share paths are pending and the
		// status is 1.
		if(WDApplication.getInstance().getSharePaths().size()!=0&&RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
			Intent intent = new Intent(this, ShareToWifiDiskActivity.class);
			startActivity(intent);
		}
		
		// When the NFC/QR flag is 2 and the status is 2, the device is registered. The flag is
		// then set to 3 so the next resume does not repeat the registration.
		boolean isNFCConnectSuccess = MainFrameHandleInstance.getInstance().isNFCorQRcodeConnectWifi() == 2 ? true : false;
		boolean isOffLine = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2 ? true : false;
		LogWD.writeMsg(this, 2, "onResume() isNFCConnectSuccess = "+isNFCConnectSuccess+" isOffLine = "+isOffLine);
		if(isNFCConnectSuccess&&isOffLine){
			autoRegisterDevice();
			MainFrameHandleInstance.getInstance().setNFCorQRcodeConnectWifi(3);
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogWD.writeMsg(this, 2, "onPause()");
		// Removes only the pending poll request; replies already on their way are still handled.
		mHandler.removeMessages(SENDGETDISKINFO);
		MobclickAgent.onPause(this);
	}

	/**
	 * 屏幕切换横屏竖屏的时候回调此方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		LogWD.writeMsg(this, 2, "onConfigurationChanged()");
		// After the new layout is loaded, the receivers are recreated. initChildViewControlValue
		// then reuses the existing fragments, vpAdapter and mWifiDeviceHandle, because those are
		// no longer null.
		showStorageViewVP.setAdapter(null);		// 旧的ViewPager交出存储页，新的ViewPager再放入
		setContentView(R.layout.activity_homepage_smrathdd);
		unRegisterBoadcastReceiverHandle();
		registerBoadcastReceiverHandle();		// 注册消息
		initChildViewControlValue();
		// The new RecyclerAdapter starts with the offline no-DLNA list, so the grid is rebuilt
		// here for the current status.
		updataItemStatus(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);	// 新的条目列表显示当前状态
	}
	
	@Override
	public void finish() {
		LogWD.writeMsg(this, 2, "finish()");

		// All teardown happens here rather than in onDestroy: the player notification and service,
		// the receivers, phone-state listening, the cache watcher and the P2P link. super.finish
		// runs last.
		NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationMgr.cancel(IMusicPlayerActivity.NOTIFICATION_ID);
		MiniPlayerUtils.stop();
		if(MainFrameHandleInstance.getInstance().getCurrentContext() != null)
		MiniPlayerUtils.stopListenerService(MainFrameHandleInstance.getInstance().getCurrentContext());
		unRegisterBoadcastReceiverHandle();					// 销毁消息管道广播
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);	// 停止电话状态监听
		stopClearCache();									// 停止清除缓存
		unBindingRemoteDevice();							// 解除远程绑定
		super.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press only shows the exit dialog, and the method returns false for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			mAppExitDialog.dialogshow(R.string.Login_MSG_Exit_Info);
		}
		return false;
	}

	@Override
	public void initChildViewControlValue() {
		LogWD.writeMsg(this, 2, "initChildViewControlValue()");
		initUIViewValue();
		
		// The command handle is created once and survives layout reloads. All of its replies
		// arrive in mWiFiCmdRecallHandle.
		if(mWifiDeviceHandle == null){
			mWifiDeviceHandle = new WifiDeviceHandle(mWiFiCmdRecallHandle);
		}
	}

	/**
	 * Created by message 16, and dismissed by message 18 or by error callback 146.
	 */
	private UpdataDialog updataDialog;

	/**
	 * 初始化界面上控件的值
	 */
	private void initUIViewValue() {
		
		LogWD.writeMsg(this, 2, "initUIViewValue()");
		// 标题工具栏
		topbarLayout = (RelativeLayout) findViewById(R.id.include_smartHDD_homeView_topbar);
		musicStatusIV = (ImageView) topbarLayout.findViewById(R.id.iv_music_icon);
		homeTitleTv = (TextView) topbarLayout.findViewById(R.id.tv_topBar_showTitle);
		mSettingBtn = (ImageView) topbarLayout.findViewById(R.id.iv_topBar_otherFuncBtn);

		// 连接状态
		connectStatusTipTv = (TextView) findViewById(R.id.tv_homeView_top_connectStatus_tip);
		// 内容显示容器
		showStorageViewVP	= (ViewPager) findViewById(R.id.vp_homeView_showStorage_component);
		
		// 忽略按钮
		ignoreBtnTV	= (TextView) findViewById(R.id.tv_homeView_top_ignore_btn);
		// 连接互联网
		connectNetWorkBtnTV	= (TextView) findViewById(R.id.tv_homeView_top_connectNetWork_btn);
		
		// Only the first call builds the single placeholder page and the adapter. Later calls
		// attach the existing adapter to the new ViewPager.
		if(fragments == null){
			fragments = new ArrayList<Fragment>();   
			fragments.add(MoreFragment.newInstance(this, false));	
			vpAdapter = new MyFragmentPagerAdapter(supportFragmentManager, fragments);  
		}
		showStorageViewVP.setAdapter(vpAdapter); 
		
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_home_honrizontalgrid);
        // The grid starts with the disabled no-DLNA list until updataItemStatus replaces it for
        // the real device and status.
        mRecyclerAdapter = new RecyclerAdapter(this, getOfflineNoDlnaItemDatas());
        mRecyclerAdapter.setOnItemClickListener(this);

        // Three columns, so the blank entries with IDs 0 fill the remaining cells. For example,
        // the online no-DLNA list with an SD card has 3 entries, the SD entry and 2 blanks, which
        // makes two full rows.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerView.addItemDecoration(new HomeItemDecoration());
		
		bandingClickListener();
	}

	/**
	 * 绑定点击监听
	 */
	@Override
	public void bandingClickListener() {
		LogWD.writeMsg(this, 2, "bandingClickListener()");
		// All five views share on_Click, which dispatches on the view id.
		mSettingBtn.setOnClickListener(on_Click);

		musicStatusIV.setOnClickListener(on_Click);
		
		connectStatusTipTv.setOnClickListener(on_Click);
		
		ignoreBtnTV.setOnClickListener(on_Click);
		connectNetWorkBtnTV.setOnClickListener(on_Click);

		// The texts are set here so that every rebind, including after a layout reload, shows the
		// current title and tip.
		setTextValue();
	}

	/**
	 * 设置文本框的值
	 */
	private void setTextValue() {
		LogWD.writeMsg(this, 2, "setTextValue()");
		// 设置当前连接成功的Wifi名
		String lastSSID = MainFrameHandleInstance.getInstance().getLastRecodeingSSID();
		if(lastSSID != null){
			homeTitleTv.setText(lastSSID);
		}else{
			String wifiConnectSSID = getWiFiConnectSSID();
			homeTitleTv.setText(wifiConnectSSID);
		}
		
		if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
			showOnlineTipContent();
		}else{
			showOffLineTipContent();
		}
		
		ignoreBtnTV.setText(Strings.getString(R.string.Transfer_File_Operation_Skip, this));
		connectNetWorkBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Connect, this));
		}

	/**
	 * 获取当前连接上的Wifi名
	 * 
	 * @return String型，当前连接上的Wifi的SSID
	 */
	private String getWiFiConnectSSID() {
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID()");
		WifiManager mWifiManager;
		String wifiConnectSSID = null;

		mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		wifiConnectSSID = mWifiInfo.getSSID();

		// Strips the quotes Android puts around the SSID. For example, "\"HomeNet\"" becomes
		// HomeNet and "\"\"" becomes empty; the length check keeps a lone quote character
		// unchanged.
		if(wifiConnectSSID != null && wifiConnectSSID.length() > 1 && wifiConnectSSID.startsWith("\"") && wifiConnectSSID.endsWith("\"")) {
			wifiConnectSSID = wifiConnectSSID.substring(1, wifiConnectSSID.length() - 1);
		}
		
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID() wifiConnectSSID = " + wifiConnectSSID);
		return wifiConnectSSID;
	}
	
	//==================================================================================================
	/**
	 * 在线时有DLNA设备的条目：视频、照片、音乐、照片备份、百度网盘备份、通讯录备份，
	 * S2设备在允许时额外显示酷客影院
	 */

	private ArrayList<HomeItemBean> getOnlineItemDatas(){
		// Builds six enabled entries, then either the extra entry and one blank or two blanks,
		// giving 8 entries. Setting isNoDlnaDevice to false makes a tap on position 6 reach the
		// extra entry.
		LogWD.writeMsg(this, 2, "getOnlineItemDatas()");
    	ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    	
		for(int i = 0; i < iconsId.length; i++){
			HomeItemBean bean = new HomeItemBean();
			bean.setNameID(namesId[i]);
			bean.setResourceID(iconsId[i]);
			bean.setEnable(true);
			datas.add(bean);
		}
		
		int isShowKuKeStatus = WDApplication.getInstance().getIsShowKuKeVideo();
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		// The extra entry appears only when getIsShowKuKeVideo() returns 1 and the registered
		// device name matches exactly. The static flag records this for the click handlers.
		if(isShowKuKeStatus==1&&TextUtils.equals(curDeviceName, "S2")){
			isShowKuKeVideo = true;
			addEnableHomeItemBean(datas, R.string.SmartHDD_Home_Label_KuKe, R.drawable.homeview_kukevideo_selector);
			addEnableHomeItemBean(datas,0,0);
		}else{
			isShowKuKeVideo = false;
			addEnableHomeItemBean(datas,0,0);
			addEnableHomeItemBean(datas,0,0);
		}
		isNoDlnaDevice = false;
        return datas;
    }
	
	private ArrayList<HomeItemBean> getOfflineItemDatas(){
		LogWD.writeMsg(this, 2, "getOfflineItemDatas()");
    	ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		
		for(int i = 0; i < iconsId.length; i++){
			HomeItemBean bean = new HomeItemBean();
			bean.setNameID(namesId[i]);
			bean.setResourceID(iconsId[i]);
			// Of the six entries, indices 0–2 stay enabled and 3–5 are disabled.
			if(i==3||i==4||i==5||i==6){
				bean.setEnable(false);
			}else{
				bean.setEnable(true);
			}
			datas.add(bean);
		}
		// Even offline, the six-entry mapping is selected, so positions match
		// haveDlnaDeviceItemClickHandler.
		isNoDlnaDevice = false;
        return datas;
    }
	
	/**
	 * Builds three enabled entries, then either the one-save entry and two blanks or three blanks,
	 * giving 6 entries. It clears isShowKuKeVideo, so position 3 in noDlnaDeviceItemClickHandler
	 * opens one-save.
	 */
	private ArrayList<HomeItemBean> getOnlineNoDlnaItemDatas(){
		LogWD.writeMsg(this, 2, "getOnlineNoDlnaItemDatas()");
    	ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
    	
		for(int i = 0; i < noDlnaIconsID.length; i++){
			addEnableHomeItemBean(datas, noDlnaNamesID[i] ,noDlnaIconsID[i]);
		}
		
		isShowKuKeVideo = false;
    	
		if(isHaveSDCard){
			addEnableHomeItemBean(datas, R.string.OneSaveActivity_OneSave, R.drawable.homeview_sdcard_backup_selector);
			addEnableHomeItemBean(datas,0,0);
			addEnableHomeItemBean(datas,0,0);
		}else{
			addEnableHomeItemBean(datas,0,0);
			addEnableHomeItemBean(datas,0,0);
			addEnableHomeItemBean(datas,0,0);
		}
			
		isNoDlnaDevice = true;
        return datas;
    }
	
	/**
	 * Returns the three no-DLNA entries, all disabled and without padding. isNoDlnaDevice is left
	 * unchanged.
	 */
	private ArrayList<HomeItemBean> getOfflineNoDlnaItemDatas(){
		LogWD.writeMsg(this, 2, "getOfflineNoDlnaItemDatas()");
    	ArrayList<HomeItemBean> datas = new ArrayList<HomeItemBean>();
		
		for(int i = 0; i < noDlnaIconsID.length; i++){
			HomeItemBean bean = new HomeItemBean();
			bean.setNameID(noDlnaNamesID[i]);
			bean.setResourceID(noDlnaIconsID[i]);
			bean.setEnable(false);
			datas.add(bean);
		}
        return datas;
    }
    
    /**
     * Blank filler entries pass 0 for both IDs but are still marked enabled.
     */
    private void addEnableHomeItemBean(ArrayList<HomeItemBean> datas, int nameID, int iconID){
    	LogWD.writeMsg(this, 2, "addEnableHomeItemBean()");
    	HomeItemBean bean = new HomeItemBean();
		bean.setNameID(nameID);
		bean.setResourceID(iconID);
		bean.setEnable(true);
		datas.add(bean);
	}
    
    // 条目点击的监听事件
    @Override
    public void onItemClick(View view, int position){
    	// The position is routed by the layout the last builder produced, because the two lists
    	// put different screens at the same index.
    	if(isNoDlnaDevice){
    		noDlnaDeviceItemClickHandler(position);
    	}else{
    		haveDlnaDeviceItemClickHandler(position);
    	}
    }

	/**
	 * 无DLNA设备
	 * @param position
	 */
	private void noDlnaDeviceItemClickHandler(int position){
		// Positions follow getOnlineNoDlnaItemDatas. The cloud-backup entry opens only while
		// mLedStatus is 0; otherwise a toast asks the user to check the internet connection.
		LogWD.writeMsg(this, 2, "noDlnaDeviceItemClickHandler() position = "+position);
		switch(position){// 图片备份
			case 0:
				UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showNewBackupActivity(this);
				break;
			case 1: {// 百度云文件备份
				UMengEventUtil.onBaiduCloudModulEvent(this, UMengEventUtil.newMap("Click", "\u70b9\u51fb"));
				if(mLedStatus == 0){
					MainFrameHandleInstance.getInstance().showBaiduCloudActivity(this);
				}else{
					UtilTools.showToast(this, Strings.getString(R.string.baidu_check_internet_connect, this));
				}
				break;
			}
			case 2:// 通讯录备份
				UMengEventUtil.onContactBackupModulEvent(this, UMengEventUtil.newMap("Click", "\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showBackupContactActivity(this);
				break;
			// isShowKuKeVideo is cleared by the no-DLNA builder, so from that list this case
			// always takes the one-save branch.
			case 3:// 酷客影院或SD卡备份
				if (isShowKuKeVideo) {
					UMengEventUtil.onKuKeMovieModulEvent(this, UMengEventUtil.newMap("Click", "\u70b9\u51fb"));
					MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
				} else {
					UMengEventUtil.onOneSaveModulEvent(this, UMengEventUtil.newMap("Click", "\u70b9\u51fb"));
					MainFrameHandleInstance.getInstance().showOneSaveActivity();
				}
				break;
			case 4:// SD卡备份
				UMengEventUtil.onOneSaveModulEvent(this, UMengEventUtil.newMap("Click", "\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showOneSaveActivity();
				break;
		}
	}
	
	/**
	 * 有DLNA设备
	 * @param position
	 */
	private void haveDlnaDeviceItemClickHandler(int position){
		LogWD.writeMsg(this, 2, "haveDlnaDeviceItemClickHandler() position = "+position);
		// Positions follow namesId. Position 6 is the extra entry that getOnlineItemDatas appends
		// after the six fixed ones.
		switch(position){
			case 0:// 视频			
				UMengEventUtil.onMovieModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showMovieActivity(this);
				break;
			case 1:// 图片
				UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showImageActivity(this);
				break;
			case 2:// 音乐
				UMengEventUtil.onMusicModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showAudioActivity(this);
				break;
			case 3:// 图片备份
				UMengEventUtil.onBackupModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showNewBackupActivity(this);
				break;
			case 4:{// 百度云文件备份
				UMengEventUtil.onBaiduCloudModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showBaiduCloudActivity(this);
				break;
			}
			case 5:// 通讯录备份
				UMengEventUtil.onContactBackupModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showBackupContactActivity(this);
				break;
			case 6:// 酷客影院
				UMengEventUtil.onKuKeMovieModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
				break;
		}
	}
	
	/**
	 * 无DLNA设备
	 * @param position
	 */
	private void eagetNoDlnaDeviceItemClickHandler(int position){
		// A four-position mapping without the cloud-backup entry: 0 photo backup, 1 contacts, 2
		// the extra entry or one-save, and 3 one-save.
		LogWD.writeMsg(this, 2, "noDlnaDeviceItemClickHandler() position = "+position);
		switch(position){// 图片备份
			case 0:
				UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showNewBackupActivity(this);
				break;
			case 1:// 通讯录备份
				UMengEventUtil.onContactBackupModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showBackupContactActivity(this);
				break;
			case 2:// 酷客影院或SD卡备份
				if(isShowKuKeVideo){
					UMengEventUtil.onKuKeMovieModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
					MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
				}else{
					UMengEventUtil.onOneSaveModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
					MainFrameHandleInstance.getInstance().showOneSaveActivity();
				}
				break;
			case 3:// SD卡备份
				UMengEventUtil.onOneSaveModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showOneSaveActivity();
				break;
		}
	}
	
	/**
	 * 有DLNA设备
	 * @param position
	 */
	private void eagetHaveDlnaDeviceItemClickHandler(int position){
		// A six-position mapping without the cloud-backup entry, so contacts is at 4 and the extra
		// entry is at 5.
		LogWD.writeMsg(this, 2, "haveDlnaDeviceItemClickHandler() position = "+position);
		switch(position){
			case 0:// 视频			
				UMengEventUtil.onMovieModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showMovieActivity(this);
				break;
			case 1:// 图片
				UMengEventUtil.onPictureModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showImageActivity(this);
				break;
			case 2:// 音乐
				UMengEventUtil.onMusicModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showAudioActivity(this);
				break;
			case 3:// 图片备份
				UMengEventUtil.onBackupModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showNewBackupActivity(this);
				break;
			case 4:// 通讯录备份
				UMengEventUtil.onContactBackupModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showBackupContactActivity(this);
				break;
			case 5:// 酷客影院
				UMengEventUtil.onKuKeMovieModulEvent(this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
				MainFrameHandleInstance.getInstance().showKuKeVideoActivity();
				break;
		}
	}

	/**
	 * 自动连接设备
	 */
	@Override
	public void autoRegisterDevice() {
		LogWD.writeMsg(this, 2, "autoRegisterDevice()");
		MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
	}

	/**
	 * 电话状态监听
	 */
	@Override
	public void initTelephonyManager() {
		LogWD.writeMsg(this, 2, "initTelephonyManager()");
		// The listener is stored in a field so that finish can pass the same instance with
		// LISTEN_NONE to stop it.
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneStateListener = new MyPhoneStateListener();
		manager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	private MyPhoneStateListener mPhoneStateListener;

	private ISmartHDDAutoUpgrade mHomeAutoUpgradeLogic;

	/**
	 * 初始化Apk更新
	 */
	@Override
	public void initUpdataApk() {
		LogWD.writeMsg(this, 2, "initUpdataApk()");
		// The check runs off the main thread, and the ProcessAPKUpdate object is created with this
		// activity.
		final ProcessAPKUpdate processAPKUpdate = new ProcessAPKUpdate(this);
		Thread checkUpdateThread = new Thread() {
			@Override
			public void run() {
				processAPKUpdate.checkVersionIsNeedUpdate();
			}
		};
		checkUpdateThread.start();
	}

	private class MyPhoneStateListener extends PhoneStateListener {
		/**
		 * Set only when music was actually playing as the phone rang, so the idle state resumes
		 * playback that the call paused and nothing else.
		 */
		private boolean isPausedByCall;		// 音乐被来电暂停，空闲时再播放
		@Override 
        public void onCallStateChanged(int state, String incomingNumber) { 
			LogWD.writeMsg(this, 2, "MyPhoneStateListener onCallStateChanged() state = "+state);
            switch (state) { 
                case TelephonyManager.CALL_STATE_IDLE://空闲状态，继续播放来电时暂停的音乐
                	if(isPausedByCall){
                		isPausedByCall = false;
			    		// playpause toggles playback, which returns the paused track to playing.
			    		MiniPlayerUtils.playpause(HomePageSmartHDDActivity.this);	
                	}
			    	musicPlayerIsOpen();
                    break; 
                case TelephonyManager.CALL_STATE_RINGING://来电响铃时暂停音乐
                	// pauseMusicPlay is called on every ring, but the resume flag is set only if
                	// the player reported that it was playing.
                	if(MusicPlayerInstance.getInstance().getMusicStatus()){
                		isPausedByCall = true;
                	}
                	MiniPlayerUtils.pauseMusicPlay(HomePageSmartHDDActivity.this);	
                	musicPlayerIsOpen();
                    break; 
                default: 
                    break; 
            } 
            super.onCallStateChanged(state, incomingNumber); 
        }
	}

	/**
	 * 自动清理数据
	 */
	@Override
	public void autoClearCache() {
		LogWD.writeMsg(this, 2, "autoClearCache()");
		// Starts the cache watcher; stopClearCache later sets its running flag to false from
		// finish.
		CacheSetHandle.getInstance(this).startWatchOnCache();
	}

	/**
	 * 停止清理数据
	 */
	@Override
	public void stopClearCache() {
		LogWD.writeMsg(this, 2, "stopClearCache()");
		CacheSetHandle.getInstance(this).setRunning(false);
	}

	/**
	 * ==============================设备发生变化回调===================================
	 */

	/**
	 * 设备状态改变时将返回消息
	 */
	private void receiveDeviceStatusChangeNotifyHandle(int status) {
		LogWD.writeMsg(this, 2, "receiveDeviceStatusChangeNotifyHandle() status = "+status);
		// Status 1 is treated as online. The code prepares the upgrade object, switches the grid
		// to online, starts the disk poll and SD-card monitoring, updates the tip, then sends the
		// disk read/write check and the network LED query.
		if(status == 1) {
			RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(1);
			sendGetNewVersion();
			updataItemStatus(true);

			sendDiskInfo();						// 下发获取磁盘信息
			sendGetSDCardInfo();
			checkLoginBtnEnable(status);

			sendCheckDiskCommand();//下发磁盘检测

			sendGetNetWorkLedStatusCommand();//下发获取网络灯状态

		} else {
			// Any other status stops polling, zeroes every page and clears the disk flags.
			// isGetDisking is cleared so that the next online status can send a request
			// immediately.
			mHandler.removeMessages(SENDGETDISKINFO);
			for(Fragment fragment : fragments) {
		   		((MoreFragment)fragment).setShowDiskValue(0, 0);
	        }
			isHaveDisk = false;
			isGetDisking = false;
			
			isHaveSDCard = false;
			updataItemStatus(false);
			
			checkLoginBtnEnable(status);
		}
	}

	/**
	 * 设置item条目
	 */
	private void updataItemStatus(boolean isOnline){
		// Picks the list by online state and device name. Two names and any unknown or empty name
		// get the no-DLNA lists, while three other names get the six-entry lists. For example, an
		// online device named in the three-name group gets getOnlineItemDatas.
		LogWD.writeMsg(this, 2, "updataItemStatus() isOnline = "+isOnline);
		String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		LogWD.writeMsg(this, 2, "updataItemStatus() curDeviceName = "+curDeviceName);
		if(isOnline){
			if(curDeviceName != null && !curDeviceName.isEmpty()) {
				if (TextUtils.equals(curDeviceName,"Mobile Bao")
						|| TextUtils.equals(curDeviceName,"D1")) {
					mRecyclerAdapter.updateDatas(getOnlineNoDlnaItemDatas());
				}else if (TextUtils.equals(curDeviceName,"S1")
						|| TextUtils.equals(curDeviceName,"S2")
						|| TextUtils.equals(curDeviceName,"Wifi-storage")) {
					mRecyclerAdapter.updateDatas(getOnlineItemDatas());
				} else {
					mRecyclerAdapter.updateDatas(getOnlineNoDlnaItemDatas());
				}
			}else{
				mRecyclerAdapter.updateDatas(getOnlineNoDlnaItemDatas());
			}
		}else{
			if(curDeviceName != null && !curDeviceName.isEmpty()) {
				if (TextUtils.equals(curDeviceName,"Mobile Bao")
						|| TextUtils.equals(curDeviceName,"D1")) {
					mRecyclerAdapter.updateDatas(getOfflineNoDlnaItemDatas());
				}else if (TextUtils.equals(curDeviceName,"S1")
						|| TextUtils.equals(curDeviceName,"S2")
						|| TextUtils.equals(curDeviceName,"Wifi-storage")) {
					mRecyclerAdapter.updateDatas(getOfflineItemDatas());
				} else {
					mRecyclerAdapter.updateDatas(getOfflineNoDlnaItemDatas());
				}
			}else{
				mRecyclerAdapter.updateDatas(getOfflineNoDlnaItemDatas());
			}
		}
		
	}

	/**
	 * 解除远程绑定
	 */
	private void unBindingRemoteDevice() {
		LogWD.writeMsg(this, 2, "unBindingRemoteDevice()");
		// Unbinds the remote device before tearing down the P2P layer.
		TUTKP2PTunnelHandler.getInstance().unBindingDevice();
		TUTKP2PTunnelHandler.getInstance().unInitP2P();							// 反始化P2P链接
	}

	private void sendGetNewVersion() {
		createUpgradeObj();
		// A request is sent only if createUpgradeObj managed to build an upgrade object.
		if(mHomeAutoUpgradeLogic != null) {
			mHomeAutoUpgradeLogic.sendGetUpgrade();
		}
	}

	/**
	 * 生成升级对象
	 */
	private void createUpgradeObj() {
		LogWD.writeMsg(this, 2, "createUpgradeObj()");
		// Built at most once per activity and kept afterwards. The server variant is used for two
		// device names and the WiFi variant for every other non-empty name. A null or empty name
		// leaves the field null until the next online status tries again.
		if(mHomeAutoUpgradeLogic == null) {
			String curDeviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
			LogWD.writeMsg(this, 2, "createUpgradeObj() curDeviceName = "+curDeviceName);
			if(curDeviceName != null && !curDeviceName.isEmpty()) {
	            if (TextUtils.equals(curDeviceName,"Mobile Bao") 
	            		|| TextUtils.equals(curDeviceName,"D1")){
	            	mHomeAutoUpgradeLogic = new SmartHDDServerHomeAutoUpgradeLogic(mHandler);
	            }else{
	            	mHomeAutoUpgradeLogic = new SmartHDDWiFiHomeAutoUpgradeLogic(mHandler);
	            }
			}
		}
	}
	
	/**
	 *  下发查询磁盘是否可读写的指令
	 */
	private void sendCheckDiskCommand(){
		LogWD.writeMsg(this, 2, "sendCheckDiskCommand()");
		// Any reply arrives in mWiFiCmdRecallHandle as 631, where success clears isNeedFixDisk and
		// error code 20106602 posts the disk-damage tip.
		if(mWifiDeviceHandle != null){
			mWifiDeviceHandle.getChkDirRW();
		}
	}
	
	/**
	 *  下发获取磁盘信息的指令
	 */
	private void sendDiskInfo() {
		LogWD.writeMsg(this, 2, "sendDiskInfo()");
			// Replaces any delayed poll with an immediate one. If a request is already pending,
			// isGetDisking turns this into a no-op.
			mHandler.removeMessages(SENDGETDISKINFO);
			mHandler.sendEmptyMessage(SENDGETDISKINFO);
	}
	
	/**
	 *  下发获取连接sd卡的指令
	 */
	private void sendGetSDCardInfo() {
		// SD-card changes then arrive as DiskPlugAction broadcasts, which HomePageRegisterReceiver
		// handles.
		DiskPlugMountInstance.getInstance().initDiskMountThread();
	}
	
	/**
	 *  下发获取网络灯状态指令
	 */	
	private void sendGetNetWorkLedStatusCommand() {
		LogWD.writeMsg(this, 2, "sendGetNetWorkLedStatusCommand()");
		if(mWifiDeviceHandle != null) {
			mWifiDeviceHandle.sendGetLedStatus();
		}
	}

	@Override
	public void changeStorageItem() {
		LogWD.writeMsg(this, 2, "changeStorageItem()");
		// Moves forward one page. On the last page the requested index equals the page count, and
		// ViewPager clamps it. For example, with two pages, item 0 moves to 1, while item 1
		// requests 2 and stays at 1.
		int curItem = showStorageViewVP.getCurrentItem();
		if(curItem < fragments.size()){
			showStorageViewVP.setCurrentItem(curItem + 1 );
		}
	}

	/**
	 * ==============================语言切换回调===================================
	 */
	
	/**
	 * 切换语言时将返回消息
	 */
	@Override
	public void languageChange() {
		LogWD.writeMsg(this, 2, "languageChange()");
		// Re-sets the activity texts and each page's labels, then rebinds the grid so that its
		// string IDs are resolved again.
		setTextValue();
		
		if(fragments != null && fragments.size()>0){
			for(Fragment fragment : fragments) {
				((MoreFragment)fragment).setComponentValue();
	        }
		}
		
		mRecyclerAdapter.notifyDataSetChanged();
	}
  
	/**
	 * 设备状态发生变化时将返回消息
	 * @param intent
	 */
	@Override
	public void deviceStatusChange(Intent intent) {
		LogWD.writeMsg(this, 2, "deviceStatusChange()");
		// A missing extra reads as 0, which the status handler treats as not online.
		int nDeviceStatus = intent.getIntExtra("DeviceStatus", 0);
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(nDeviceStatus);
		RegistDeviceUserInfoInStance.getInstance().setCurShowStatus(nDeviceStatus);

		receiveDeviceStatusChangeNotifyHandle(nDeviceStatus);
	}

	private HomePageRegisterReceiver mRegisterBoadcastReceiver = null;
	private WifiChangeReceiver mWifiChangeReceiver = null;

	/**
	 * 注销与首页面相关的广播
	 */
	@Override
	public void unRegisterBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "unRegisterBoadcastReceiverHandle()");
		// Each of the three receivers must currently be registered, because unregisterReceiver
		// throws IllegalArgumentException for one that is not. For that reason, finish and
		// onConfigurationChanged each pair this call with a registration.
		unregisterReceiver(mRegisterBoadcastReceiver);
		unregisterReceiver(mNotificationClickReceiver);
		unregisterReceiver(mWifiChangeReceiver);
	}

	/**
	 * 注册与首页面相关的广播
	 */
	@Override
	public void registerBoadcastReceiverHandle() {
		LogWD.writeMsg(this, 2, "registerBoadcastReceiverHandle()");
		IntentFilter intentFilter = new IntentFilter();

		// All actions in this filter go to HomePageRegisterReceiver, which switches on the action
		// string.
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");

		intentFilter.addAction("languageChangeNotify");
		
		intentFilter.addAction("ClearCacheFileNotify");

		intentFilter.addAction("languageChangeNotify");
		
		intentFilter.addAction("updata dialog dismiss");
		
		intentFilter.addAction("DiskPlugAction");
		
		mRegisterBoadcastReceiver = new HomePageRegisterReceiver();
		registerReceiver(mRegisterBoadcastReceiver, intentFilter);
		
		registerNotificationClickReciver();
		registerWiFiChangeReciver();
	}

	private void registerWiFiChangeReciver() {
		LogWD.writeMsg(this, 2, "registerWiFiChangeReciver()");
		IntentFilter mWiFiChangeFilter = new IntentFilter();
		// System WiFi and connectivity changes go to WifiChangeReceiver, which is registered and
		// unregistered together with the other two receivers.
		mWiFiChangeFilter.addAction("android.net.wifi.STATE_CHANGE");
		mWiFiChangeFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		mWiFiChangeFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
		mWiFiChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mWifiChangeReceiver = new WifiChangeReceiver();
		registerReceiver(mWifiChangeReceiver, mWiFiChangeFilter);
	}

	/**
	 * 根据设备状态刷新连接提示
	 */
	private void checkLoginBtnEnable(int status) {
		LogWD.writeMsg(this, 2, "checkLoginBtnEnable() status = "+status);
		// Online updates the title only when a recorded SSID exists. Unlike setTextValue, it does
		// not fall back to the live SSID.
		if(status == 1) {
			showOnlineTipContent();
			String lastSSID = MainFrameHandleInstance.getInstance().getLastRecodeingSSID();
			if(lastSSID != null) {
				homeTitleTv.setText(lastSSID);
			}
		} else {
			showOffLineTipContent();
		}
	}

	@SuppressWarnings("deprecation")
	private void showOffLineTipContent() {
		LogWD.writeMsg(this, 2, "showOffLineTipContent()");
		connectStatusTipTv.setText(Strings.getString(R.string.SmartHDD_Home_Msg_NoLoginTip, HomePageSmartHDDActivity.this));
		
		hideNoNetWorkConnectViewChange();
		
		Drawable drawable = getResources().getDrawable(R.drawable.ic_msg_noconnect_tip); //指示器的显示图片
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		connectStatusTipTv.setCompoundDrawables(drawable,null,null,null);
		connectStatusTipTv.setSelected(false);
	}

	@SuppressWarnings("deprecation")
	private void showOnlineTipContent() {
		LogWD.writeMsg(this, 2, "showOnlineTipContent()");

		Resources resource = getResources();
		// A registration status of 2 shows the remote-login text, and any other value shows the
		// local-login text. Both cases hide the no-network buttons and set the selection.
		if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 2){
			connectStatusTipTv.setText(Strings.getString(R.string.SmartHDD_Home_Msg_RemoteLoginTip, HomePageSmartHDDActivity.this));
			
			hideNoNetWorkConnectViewChange();
		}else{
			connectStatusTipTv.setText(Strings.getString(R.string.SmartHDD_Home_Msg_LoginTip, HomePageSmartHDDActivity.this));
			
			hideNoNetWorkConnectViewChange();
		}
		Drawable drawable = resource.getDrawable(R.drawable.ic_msg_connected_tip); //指示器的显示图片
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		connectStatusTipTv.setCompoundDrawables(drawable,null,null,null);
		connectStatusTipTv.setSelected(true);
	}

	@Override
	public void registerNotificationClickReciver() {
		LogWD.writeMsg(this, 2, "registerNotificationClickReciver()");
		// Notification的按钮插件
		IntentFilter mNotificationIntentFilter = new IntentFilter();
		// Mini-player actions from the notification buttons, handled by NotificationInforReceiver.
		mNotificationIntentFilter.addAction("ActionMiniPlayerLast");
		mNotificationIntentFilter.addAction("ActionMiniPlayerNext");
		mNotificationIntentFilter.addAction("ActionMiniPlayerPlayOrPause");
		mNotificationIntentFilter.addAction("ActionMiniPlayerClose");
		mNotificationClickReceiver = new NotificationInforReceiver();
		registerReceiver(mNotificationClickReceiver, mNotificationIntentFilter);
	}


	/**
	 * 检查音乐播放器是否开启
	 */
	@Override
	public void musicPlayerIsOpen() {
		// Reduces the player to three states. If the player is not initialised the state is NULL;
		// if it is initialised and playing the state is PLAY; if it is initialised and stopped the
		// state is PAUSE. The view is refreshed only when this state differs from the cached
		// musicStatus.
		LogWD.writeMsg(this, 2, "musicPlayerIsOpen()");
		int status;
		if(!MusicPlayerInstance.getInstance().isInitPlayer()) {
			status = MUSIC_PLAY_STATUS_NULL;
		} else {
			if(MusicPlayerInstance.getInstance().getMusicStatus()) {
				status = MUSIC_PLAY_STATUS_PLAY;
			} else {
				status = MUSIC_PLAY_STATUS_PAUSE;
			}
		}
		if(status != musicStatus) {
			musicStatus = status;
			refreshMusicStatusView(musicStatus);
		}
	}


	/**
	 * 刷新音乐播放按钮
	 */
	@Override
	public void refreshMusicStatusView(int status) {
		LogWD.writeMsg(this, 2, "refreshMusicStatusView() status = "+status);
		if(status == MUSIC_PLAY_STATUS_NULL) {
			musicStatusIV.setImageResource(R.drawable.ic_homeview_muiscstatus_plag3);
		} else if(status == MUSIC_PLAY_STATUS_PLAY) {
			// The animation resource is set first, and the drawable then obtained from the view is
			// cast and started.
			musicStatusIV.setImageResource(R.drawable.music_play_animation);
			AnimationDrawable animationDrawable = (AnimationDrawable) musicStatusIV.getDrawable();
			animationDrawable.start();
		} else if(status == MUSIC_PLAY_STATUS_PAUSE) {
			musicStatusIV.setImageResource(R.drawable.ic_homeview_muiscstatus_plag3);
		}
	}

	
	/**
	 * ============================================Notification按钮点击事件=============================================
	 */
	
	class NotificationInforReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogWD.writeMsg(this, 2, "NotificationInforReceiver onReceive() action = "+action);
			// Next and previous only change the track, while play/pause and close also refresh the
			// top-bar icon.
			switch(action) {
				case "ActionMiniPlayerNext":
					MiniPlayerUtils.playMusic(true,HomePageSmartHDDActivity.this);
					break;
				case "ActionMiniPlayerPlayOrPause":
					MiniPlayerUtils.playpause(HomePageSmartHDDActivity.this);
					musicPlayerIsOpen();
					break;
				case "ActionMiniPlayerLast":
					MiniPlayerUtils.playMusic(false,HomePageSmartHDDActivity.this);
					break;
				case "ActionMiniPlayerClose":
					// Close removes the notification, finishes the player screen if it is the
					// current context, stops playback, then refreshes the icon.
					NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					notificationMgr.cancel(IMusicPlayerActivity.NOTIFICATION_ID);
					if(MainFrameHandleInstance.getInstance().getCurrentContext() instanceof IMusicPlayerActivity){
						MainFrameHandleInstance.getInstance().finishCurrActivity();
					}
					MiniPlayerUtils.stop();
					musicPlayerIsOpen();
					break;
			}
		}
	}
	
	/**
	 * ============================================广播接受者=============================================
	 */

	/**
	 *  接受者类
	 *
	 */
	private class HomePageRegisterReceiver extends BroadcastReceiver {
		/**
		 * 接受消息，并做逻辑处理
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionCode = intent.getAction();
			LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() actionCode = "+actionCode);
			switch(actionCode) {
				case "DeviceStatusChangeNotifyReflash":
					deviceStatusChange(intent);
					break;

				case "languageChangeNotify":
					languageChange();
					break;

				case "updata dialog dismiss":
					break;
				case "DiskPlugAction":
					String plugStatus = intent.getStringExtra("DiskPlugKey");
					LogWD.writeMsg(this, 2, "HomePageRegisterReceiver onReceive() plugStatus = "+plugStatus);
					// "1" clears the SD-card flag, and any other value sets it. The toast and the
					// online grid rebuild happen only when the flag actually changes, so repeated
					// broadcasts with the same state are ignored.
					if (plugStatus.equals("1")) {// 表示拔出SD卡
						if(isHaveSDCard){
							isHaveSDCard = false;
						    UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.DiskMountMonitir_Msg_Unmount, HomePageSmartHDDActivity.this));
						    updataItemStatus(true);
						}
					} else {
						if(!isHaveSDCard){
							isHaveSDCard = true;
							UtilTools.showToast(HomePageSmartHDDActivity.this, Strings.getString(R.string.DiskMountMonitir_Msg_Mount, HomePageSmartHDDActivity.this));
							updataItemStatus(true);
						}
					}
					break;
					
			}
		}
	}

	View.OnClickListener on_Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, because all bound views share this listener.
			switch(v.getId()) {
				case R.id.tv_homeView_top_connectStatus_tip:
					// A tip tap opens the fix screen while isNeedFixDisk is set. Otherwise a
					// selected (online) tip opens the device check only while the skip button is
					// hidden. An unselected tip opens the device check if a last login is stored,
					// and the WiFi check otherwise.
					if (!isNeedFixDisk){
						if(connectStatusTipTv.isSelected()) {
							if(ignoreBtnTV.getVisibility() != View.VISIBLE){
								Map<String, String> map = new HashMap<>();
								map.put("velocityMeasurement","\u6d4b\u901f");
								UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, map);
								MainFrameHandleInstance.getInstance().showDeviceCheckDialog(HomePageSmartHDDActivity.this);
							}

						} else {
							if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getDatabaseLastLoginInfo()) {
								Map<String, String> map = new HashMap<>();
								map.put("velocityMeasurement","\u6d4b\u901f");
								UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, map);
								MainFrameHandleInstance.getInstance().showDeviceCheckDialog(HomePageSmartHDDActivity.this);
							} else {
								Map<String, String> map = new HashMap<>();
								map.put("connectWifi","\u624b\u52a8\u8fde\u63a5wifi");
								UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, map);
								MainFrameHandleInstance.getInstance().showWiFiCheckDialog(HomePageSmartHDDActivity.this);
							}
						}
					}else{
						MainFrameHandleInstance.getInstance().showFixDiskActivity();
					}
					break;

				case R.id.tv_homeView_top_ignore_btn:
					// Skip puts back the normal login text and hides both buttons, without
					// changing the selection.
					connectStatusTipTv.setText(Strings.getString(R.string.SmartHDD_Home_Msg_LoginTip, HomePageSmartHDDActivity.this));	
					hideNoNetWorkConnectViewChange();
					break;
					
				case R.id.tv_homeView_top_connectNetWork_btn:{
					Map<String, String> map = new HashMap<>();
					map.put("net settings","\u4e92\u8054\u7f51\u8bbe\u7f6e");
					UMengEventUtil.onDeviceConnectModulEvent(HomePageSmartHDDActivity.this, map);
					MainFrameHandleInstance.getInstance().showWiFiConfigActivity();
					break;
				}
					
				case R.id.tv_homeview_top_center_storage_fileManager_Btn:
					// Takes the disk at the current page index, so page order must match
					// mDiskInfoList order. The nickname is uppercased before being compared with
					// SDCARD.
					DiskInfo diskInfo = mDiskInfoList.getmListDiskInfo().get(showStorageViewVP.getCurrentItem());
					Map<String, String> map = UMengEventUtil.newMap("Click", "\u70b9\u51fb");
					map.put("\u50a8\u5b58\u65b9\u5f0f", TextUtils.equals(diskInfo.getNickySecond().toUpperCase(), "SDCARD") ? "SD\u5361": "\u786c\u76d8");
					UMengEventUtil.onFileModulEvent(HomePageSmartHDDActivity.this, map);
					MainFrameHandleInstance.getInstance().showExplorerActivity(HomePageSmartHDDActivity.this);
					break;
				case R.id.iv_music_icon:
					// The player screen opens only when a current song is stored, and the tap does
					// nothing otherwise.
					CurrentPlayMusicInfo curSong = MusicSQLManager.getInstance().getCurSong();
					if (curSong !=null) {
						Map<String, String> map1 = UMengEventUtil.newMap("Click", "\u70b9\u51fb");
						map1.put("music icon","\u5de6\u4e0a\u89d2\u97f3\u4e50\u56fe\u6807\u70b9\u51fb");
						UMengEventUtil.onMusicModulEvent(HomePageSmartHDDActivity.this, map1);
						MainFrameHandleInstance.getInstance().showMusicPlayerActivity(HomePageSmartHDDActivity.this);
					}
					break;

				case R.id.iv_topBar_otherFuncBtn:
					UMengEventUtil.onSettingsModulEvent(HomePageSmartHDDActivity.this, UMengEventUtil.newMap("Click","\u70b9\u51fb"));
					MainFrameHandleInstance.getInstance().showSmartHDDSettingActivity(HomePageSmartHDDActivity.this);
					break;
			}
		}
	};

	/**
	 * Receives replies to commands sent through mWifiDeviceHandle, keyed by command ID. It posts
	 * messages to mHandler instead of touching the views itself.
	 */
	private WiFiCmdRecallHandle mWiFiCmdRecallHandle = new WiFiCmdRecallHandle() {
		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 2, "successRecall() commandSendID = "+commandSendID);
			switch (commandSendID) {
				// 下发获取磁盘信息指令成功
				case 606: {
					// Stores the reply, then posts a single GETDATASUCHANDLER, removing any
					// earlier one that has not run yet.
					if (mWifiDeviceHandle != null) {
						mDiskInfoList = mWifiDeviceHandle.getDiskInfoList();
						mHandler.removeMessages(GETDATASUCHANDLER);
						mHandler.sendEmptyMessage(GETDATASUCHANDLER);
					}
					break;
				}
				// 获取网络灯状态
				case 2232: {
					// Stores the LED status that noDlnaDeviceItemClickHandler checks before
					// opening cloud backup.
					mLedStatus = mWifiDeviceHandle.getLedStatus();
					break;
				}
				// 磁盘检测正常
				case 631:{
					isNeedFixDisk = false;
					break;
				}
			}
		}

		@Override
		public void errorRecall(int commandSendID) {
			// The error code is read once and used by every case below.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 2, "errorRecall() commandSendID = "+commandSendID+" errorCode = "+errorCode);
			switch (commandSendID) {
				case 146:
					// The settingError broadcast with the handle's error info is sent only if an
					// update dialog was showing.
					if(updataDialog != null && updataDialog.isShowing()) {
						updataDialog.dismiss();
						NotifyCode.sendBoradcastNotify("settingError", 0, mWifiDeviceHandle.getErrorInfo());
					}
					break;
				case 147:
					// Routes this error through message 18, which dismisses the update dialog and
					// shows the failure toast.
					mHandler.sendEmptyMessage(18);
					break;
				case 606:
					// Both branches zero the pages through GETDATAERRORHANDLER and remove the
					// pending poll. On error code 20100002 polling is not rescheduled and
					// reConnectLoginHandler runs instead; any other code retries after 30 s.
					isHaveDisk = false;
					if(errorCode == 20100002L){
						mHandler.removeMessages(GETDATAERRORHANDLER);
						mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
						
						mHandler.removeMessages(SENDGETDISKINFO);
						MainFrameHandleInstance.getInstance().reConnectLoginHandler();
					}else{
						mHandler.removeMessages(GETDATAERRORHANDLER);
						mHandler.sendEmptyMessage(GETDATAERRORHANDLER);
						
						mHandler.removeMessages(SENDGETDISKINFO);
						mHandler.sendEmptyMessageDelayed(SENDGETDISKINFO, DISK_DELAY_TIME);	
					}

					break;
				case 631:
					// Only error code 20106602 from the disk check posts the disk-damage tip, and
					// other codes for this command are ignored.
					if(errorCode == 20106602L){
						LogWD.writeMsg(this, 2, "\u78c1\u76d8\u68c0\u6d4b\u547d\u4ee4\u9519\u8bef\u56de\u8c03,\u63d0\u793a\u78c1\u76d8\u4fee\u590d");
						mHandler.sendEmptyMessage(MSG_TIP_DISKERROR);
					}
					break;
			}
		}
	};

}
