/*
 * Shows whether the app is connected to the storage device and measures the network speed once it
 * is. Three sources feed it: the "DeviceStatusChangeNotifyReflash" broadcast, the WiFiHandler
 * callback and the IDeviceCheckView calls from DeviceCheckHandler. Each one posts a Message to
 * mHandler, and only mHandler changes the views. The device status lives in the
 * RegistDeviceUserInfoInStance singleton. The receiver writes it, and the handler reads it to
 * decide whether the speed button may be enabled. A retry or a "wifiCheck" start shows the
 * connecting view and begins automatic registration through MainFrameHandleInstance. The broadcast
 * that follows moves the screen to the connected or the not-connected view.
 */
package com.SelvoTro.dialog.devicecheck;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.SelvoTro.Language.Strings;
import com.SelvoTro.dialog.NetVelocityView;
import com.SelvoTro.dialog.basedialog.CenterDialog;
import com.SelvoTro.dialog.basedialog.IBtnClickListenerRecall;
import com.SelvoTro.setting.smarthdd.MoreHelpActivity;

import valsadex.BasicHandleRelated.common.utils.UtilTools;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.IWiFiHandlerRecall;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

import pny.wd.activities.R;

/**
 * 设备检测界面，显示设备连接状态与网速
 */
public class DeviceCheckDialogActivity extends Activity implements View.OnClickListener,IDeviceCheckView,IConnectClickListener {

	private TextView connect_device_titleTV,showConnectStatusTV;
	private TextView unConnectTipTV;
	private TextView retestBtnTV,topShowSSIDTV;
	private NetVelocityView mNetVelocityView;
	private ImageView closeBtn , connectDeviceStatusIV;
	private ProgressBar connectingPB;
	private Button testSpeedBtn;
	private DeviceCheckHandler mDeviceCheckHandler;
	private SmartHDDBroadcastReceiver loginReceiver;
	/**
	 * Copied from the singleton in initData and overwritten by every status broadcast; the
	 * receiver also writes the new value back to the singleton.
	 */
	private int deviceStatus;						// 设备状态
	/**
	 * The "from" extra. Only "wifiCheck" matters, and onResume clears it once it has acted on it.
	 */
	private String fromWhere;
	/**
	 * Makes sure each speed test refreshes the status only once. A test click sets it to false,
	 * and the first INTERNETTESTEND sets it to true.
	 */
	private boolean isShowing;
	/**
	 * Start time in milliseconds of a retry click. 0 means no retry is pending, and every status
	 * report resets both fields to 0.
	 */
	private long startConnectTime , endConnectTime;
	/**
	 * Kept in fields so that connectSuccessHandler can dismiss whichever password dialog is still
	 * open.
	 */
	private InputAdminPWDDialog inputAdminPWDDialog;
	private SmartHDDInputPWDDialog wifiPwdInputDialog;
	private int retestStartTime = 5;
	
	/**
	 * Message codes for mHandler, running from 2 to 11, then 13 and 14 for the last two. They only
	 * need to be distinct from each other.
	 */
	private final int
		STARTCONNECT_VIEWHANDLER						=2, 			// 开始连接设备的时候，更新界面信息
		UPDATAINTERNETSPEED								=STARTCONNECT_VIEWHANDLER + 1,							// 更新网速信息
		UPDATAINTERNETSTATUS							=UPDATAINTERNETSPEED + 1,								// 更新网络连接信息
		SHOWORHIDEPROGRESSHANDLER						=UPDATAINTERNETSTATUS + 1,								// 显示或者隐藏ProgressBar
		CONNECTWIFISUCCESS								=SHOWORHIDEPROGRESSHANDLER + 1,							// 连接WiFi成功
		CONNECTWIFIFAIL									=CONNECTWIFISUCCESS + 1, 								// 连接WiFi失败
		MULTIWIFIHANDLER								=CONNECTWIFIFAIL + 1, 									// 多个相同的WiFi
		NOWIFICONNECTHANDLER							=MULTIWIFIHANDLER + 1, 									// 没有满足条件的WiFi--搜索个数为0
		LOGINSUCCESSHANDLER								=NOWIFICONNECTHANDLER + 1, 								// 登录成功通知
		LOGINFAILHANDLER								=LOGINSUCCESSHANDLER + 1,								// 登录失败通知
		SHOWINPUTPWDDIALOG								=LOGINFAILHANDLER + 2, 									// 显示输入密码框
		UPDATACONNECTSTATUS								=SHOWINPUTPWDDIALOG + 1; 								// 更新连接状态
	
	/**
	 * Created while the activity is being constructed, so it runs on the main thread. Callbacks
	 * can therefore post here instead of touching views directly.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Speed updates are left out of the log so that each reading during a test does not
			// add a line.
			if(msg.what != UPDATAINTERNETSPEED) LogWD.writeMsg(this,2, "mHandler handleMessage() msgWhat = " + msg.what);
			switch (msg.what) {
			case STARTCONNECT_VIEWHANDLER:	// 开始连接设备，更新界面
				startConnectDeviceViewChange();
				break;
			case UPDATAINTERNETSPEED:
				int speedValue = msg.arg1;
				// 0 or more is a live reading and keeps the button disabled while testing. -1 is
				// the failure marker sent by errorRecall(2): the button comes back, as after a test
				// that ended, so that the speed can be tested again. Other negative values change
				// nothing.
				if(speedValue >= 0){
					mNetVelocityView.setSpeed(speedValue);
					testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_NetworkTesting,DeviceCheckDialogActivity.this) );
					testSpeedBtn.setEnabled(false);
				}else if(speedValue == -1){
					mNetVelocityView.setSpeed(0);
					testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceCheckDialogActivity.this) );
					testSpeedBtn.setEnabled(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1);
				}
				break;
			case UPDATAINTERNETSTATUS:
				testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceCheckDialogActivity.this) );
				if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
					testSpeedBtn.setEnabled(true);
				}else{
					mNetVelocityView.setSpeed(0);
					testSpeedBtn.setEnabled(false);
				}
				
				break;
			case CONNECTWIFIFAIL:	// 连接WiFi失败
			case NOWIFICONNECTHANDLER:	// 无法连接WiFi
				// A failed WiFi connection and a search with no matching network are both handed
				// back to the registration handle's wifiChangedRegisterDeviceMethod.
				MainFrameHandleInstance.getInstance().getDeviceRegHandle().wifiChangedRegisterDeviceMethod();
				break;
			case MULTIWIFIHANDLER:	// 多个相同的WiFi
				break;
			case LOGINSUCCESSHANDLER:
				// The connected view goes up first. A remote connection then checks the network
				// type before any speed test runs.
				connectSuccessHandler();
				if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 2){

					// When the network type is 0 and the static dataNetworkIsUse flag is still
					// false, the user must confirm in a dialog first. Until then no speed test is
					// started.
					if(UtilTools.getNetworkConnectType(DeviceCheckDialogActivity.this) == 0){
						if(!HomePageSmartHDDActivity.dataNetworkIsUse){
							String showInfo = Strings.getString(R.string.SmartHDD_Login_Msg_4GNetworkTip,DeviceCheckDialogActivity.this);
							final CenterDialog useTipDialog = new CenterDialog(DeviceCheckDialogActivity.this, showInfo );
							useTipDialog.setBtnClickListener(new IBtnClickListenerRecall() {
								
								@Override
								public void okBtnClickListener() {
									// The flag is static, so once the user accepts, later logins
									// in this process skip the dialog. The status refresh only
									// enables the button and does not start a test.
									HomePageSmartHDDActivity.dataNetworkIsUse = true;
									mHandler.sendEmptyMessage(UPDATAINTERNETSTATUS);
									useTipDialog.dismiss();
								}
								
								@Override
								public void cancelBtnClickListener() {
									// Declining reports device status 2 through the main frame and
									// closes this screen.
									MainFrameHandleInstance.getInstance().sendDeviceStatusChangeBoradcastNotify(2);
									finish();
								}
							});
							
							useTipDialog.show();
							
						}else{
							mHandler.sendEmptyMessage(UPDATAINTERNETSTATUS);
						}
					}else{	
						mDeviceCheckHandler.getSpeed();
					}				
				}else{
					mDeviceCheckHandler.getSpeed();
				}
				break;
			case LOGINFAILHANDLER:	// 登录认证失败
				initComponetValue();
				break;
			case SHOWORHIDEPROGRESSHANDLER:	// Progress
				break;
			case SHOWINPUTPWDDIALOG:
				
				// Hides the progress dialog before the password dialog opens. The cast expects the
				// bean that showInputWiFiPwdDialog placed in obj.
				MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
				SmartWiFiConnectBean bean = (SmartWiFiConnectBean) msg.obj;
				wifiPwdInputDialog = new SmartHDDInputPWDDialog(DeviceCheckDialogActivity.this , bean);
				// The dialog reports back to this activity as its IConnectClickListener, which
				// ends up in connectCustomWiFi below.
				wifiPwdInputDialog.setConnectClickListener(DeviceCheckDialogActivity.this);
				wifiPwdInputDialog.show();
				
				
				break;
			case UPDATACONNECTSTATUS:
				int status = msg.arg1;
				// Status codes not listed here leave the view unchanged. Status 7 also hides the
				// center progress dialog, which connectCustomWiFi may have shown.
				// The connecting view first, then the connection type over its generic text.
				if(status == 27){	// Lan
					showConnectStatusComponent(1);
					showConnectStatusTV.setText(Strings.getString(R.string.SmartHDD_Login_Msg_LanConnect, DeviceCheckDialogActivity.this));

				}else if(status == 28){ // devicewifi
					showConnectStatusComponent(1);
					showConnectStatusTV.setText(Strings.getString(R.string.SmartHDD_Login_Msg_WiFiConnect, DeviceCheckDialogActivity.this));

				}else if(status == 29){ // remote
					showConnectStatusComponent(1);
					showConnectStatusTV.setText(Strings.getString(R.string.SmartHDD_Login_Msg_RemoteConnect, DeviceCheckDialogActivity.this));
				
				}else if(status == 7) {	// 注册失败
					showConnectStatusComponent(2);
					MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
					
				}else if(status == 20104030){	// 管理员密码错误
					// A new dialog is created for each of these reports, and the field keeps the
					// most recent one for connectSuccessHandler.
					inputAdminPWDDialog = new InputAdminPWDDialog(DeviceCheckDialogActivity.this);
					inputAdminPWDDialog.show();
				}
				break;
			default:
				break;
			}
		}
	}; 	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogWD.writeMsg(this,2, "onCreate()");
		setContentView(R.layout.content_check_device);
		// Extras may be missing, and fromWhere then stays null.
		Bundle intentBundle = getIntent().getExtras();
		if(intentBundle != null){
			fromWhere = intentBundle.getString("from");
			LogWD.writeMsg(this,2, "onCreate() fromWhere = "+ fromWhere);

		}
		// initData must run before setComponetValue, because setShowSSID may call
		// mDeviceCheckHandler. initView must run before any view is used.
		initData();
		initView();
		initListener();
		setComponetValue();
		registerBroadcast();

		if(RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1){
			// 设备已连接，直接按登录成功处理
			mHandler.sendEmptyMessage(LOGINSUCCESSHANDLER);
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogWD.writeMsg(this,2, "onResume()");
		// Runs on every resume, so the main frame's current context and centre progress dialog
		// always belong to this visible screen.
		MainFrameHandleInstance.getInstance().setCurrentContext(this);
		MainFrameHandleInstance.getInstance().initCenterProgressDialog(DeviceCheckDialogActivity.this);
		
		// fromWhere is set back to null, so coming back to this screen later does not start
		// registration again.
		if(fromWhere != null && fromWhere.equals("wifiCheck")){
			startConnectDeviceViewChange();
			MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
			fromWhere = null;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogWD.writeMsg(this,2, "onDestroy()");
		// Tells the registration handle to stop registering for this screen. The receiver is
		// always registered in onCreate, so unregistering here has a matching registration.
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().setRegisterDevice(false);
		unRegisterReceiver();
		// The WiFi handler is a singleton: it lets go of this screen's callback.
		WiFiHandler.getInstance().setRecallHandler(null);
	}
	
	
	private void registerBroadcast(){
		LogWD.writeMsg(this,2, "registerBroadcast()");
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DeviceStatusChangeNotifyReflash");
		
		loginReceiver = new SmartHDDBroadcastReceiver();
		registerReceiver(loginReceiver, intentFilter);
	}
	
	private void unRegisterReceiver(){
		LogWD.writeMsg(this,2, "unRegisterReceiver()");
		unregisterReceiver(loginReceiver);
	}
	
	private void initData(){
		LogWD.writeMsg(this,2, "initData()");
		// A snapshot only; the broadcast receiver keeps it current afterwards.
		deviceStatus = RegistDeviceUserInfoInStance.getInstance().getDeviceStatus();
		WiFiHandler.getInstance().setRecallHandler(mIWiFiHandlerRecall);
		// The activity is passed twice, once as Context and once as the IDeviceCheckView that gets
		// the speed and error callbacks.
		mDeviceCheckHandler = new DeviceCheckHandler(this, DeviceCheckDialogActivity.this);
	}
	
	private void initView(){
		LogWD.writeMsg(this,2, "initView()");
		topShowSSIDTV  = (TextView) findViewById(R.id.tv_connect_device_TopTitle);
		connect_device_titleTV = (TextView) findViewById(R.id.tv_connect_device_stateTitle);
		unConnectTipTV = (TextView) findViewById(R.id.tv_connect_device_unConnectTip);
		connectingPB = (ProgressBar) findViewById(R.id.pb_connect_device_loading);
		retestBtnTV = (TextView) findViewById(R.id.tv_goconnect_btn);
		showConnectStatusTV = (TextView) findViewById(R.id.tv_connect_device_content);
		mNetVelocityView = (NetVelocityView) findViewById(R.id.netVelocityView);
		testSpeedBtn = (Button) findViewById(R.id.btn_testSpeed);
		closeBtn = (ImageView) findViewById(R.id.iv_deviceCheck_closeBtn);
		connectDeviceStatusIV = (ImageView) findViewById(R.id.iv_noDevice);
		
		// The button stays disabled until a connection is reported.
		testSpeedBtn.setEnabled(false);
		
	}
	
	private void initListener(){
		LogWD.writeMsg(this,2, "initListener()");
		testSpeedBtn.setOnClickListener(this);
		retestBtnTV.setOnClickListener(this);
		unConnectTipTV.setOnClickListener(this);
		closeBtn.setOnClickListener(this);
		findViewById(R.id.btn_devicecheckview_help).setOnClickListener(this);
	}
	
	private void setComponetValue(){
		LogWD.writeMsg(this,2, "setComponetValue()");
		setShowSSID();
		connect_device_titleTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Status,DeviceCheckDialogActivity.this));
		testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_DetectedSpeed, DeviceCheckDialogActivity.this));
		retestBtnTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Retest,DeviceCheckDialogActivity.this));
		unConnectTipTV.setText(Strings.getString(R.string.SmartHDD_Login_Msg_NoLoginTip, DeviceCheckDialogActivity.this));
		
		// Every start shows the not-connected view. onCreate then jumps straight to success if the
		// device status is already 1.
		showConnectStatusComponent(2);
	}
	
	private void setShowSSID(){
		// Prefers the SSID the main frame recorded last, and uses the one from DeviceCheckHandler
		// only when that is null.
		String lastSSID = MainFrameHandleInstance.getInstance().getLastRecodeingSSID();
		if(lastSSID != null){
			topShowSSIDTV.setText(lastSSID);
		}else{
			String wifiConnectSSID = mDeviceCheckHandler.getWiFiConnectSSID();
			topShowSSIDTV.setText(wifiConnectSSID);
		}
	}
	
	public void showInputWiFiPwdDialog(SmartWiFiConnectBean connectInfo){
		LogWD.writeMsg(this,2,"showInputWiFiPwdDialog()");
		// Posted to mHandler so that callers on any thread do not touch views.
		Message msg = new Message();
		msg.what = SHOWINPUTPWDDIALOG;
		msg.obj = connectInfo;
		mHandler.sendMessage(msg);

	}
	
	/**
	 * Remote connection failures (regStatus 2, status 7) that arrive soon after a retry are held
	 * back so the connecting view stays up. For example, a click at time T and a report at T+1200
	 * give connectTime 1200, which is below 3000, so the failure shows 5000 ms later. A report
	 * with no pending click has startConnectTime 0 and shows at once.
	 */
	public void changeShowConnectStatus(int status){
		LogWD.writeMsg(this,2,"changeShowConnectStatus() status = "+ status);
		
		endConnectTime = System.currentTimeMillis();
		long connectTime = endConnectTime - startConnectTime;
		LogWD.writeMsg(this,2,"changeShowConnectStatus() endConnectTime = "+endConnectTime+" startConnectTime = "+startConnectTime +" connectTime = "+connectTime);
		
		if(MainFrameHandleInstance.getInstance().getDeviceRegHandle().getCurRegDevUserInfo().getDevUserInfoBean().getRegStatus() == 2 && status == 7 ){
			
			if(startConnectTime > 0 && connectTime < 3000){
				Message msg = new Message();
				msg.what = UPDATACONNECTSTATUS;
				msg.arg1 = status;
				mHandler.sendMessageDelayed(msg, 5000);
				startConnectTime = 0;
				endConnectTime = 0;
				
			}else{
				Message msg = new Message();
				msg.what = UPDATACONNECTSTATUS;
				msg.arg1 = status;
				mHandler.sendMessage(msg);
				startConnectTime = 0;
				endConnectTime = 0;
			}
			
		}else{
			Message msg = new Message();
			msg.what = UPDATACONNECTSTATUS;
			msg.arg1 = status;
			mHandler.sendMessage(msg);
			
			startConnectTime = 0;
			endConnectTime = 0;
		}
	
	}
	
	private void startConnectDeviceViewChange(){
		LogWD.writeMsg(this,2, "startConnectDeviceViewChange()");
		showConnectStatusComponent(1);
	}
	
	
	private void connectSuccessHandler(){
		LogWD.writeMsg(this,2, "connectSuccessHandler()");
		// The speed view and button are refreshed later by the message path, so this only rebuilds
		// the text and the visibility of the status views.
		retestStartTime = 5;
		setShowSSID();
		showConnectStatusComponent(3);
		
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(false);
		// 关闭输入密码框
		if(wifiPwdInputDialog!=null && wifiPwdInputDialog.isShowing()){
			wifiPwdInputDialog.dismiss();
		}
		// 关闭输入绑定时的管理员密码框
		if(inputAdminPWDDialog!=null && inputAdminPWDDialog.isShowing()){
			inputAdminPWDDialog.dismiss();
		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_deviceCheck_closeBtn:
			finish();
			break;
		case R.id.tv_goconnect_btn:
			// Records the click time that changeShowConnectStatus uses for its 3000 ms check.
			startConnectTime = System.currentTimeMillis();
			// 切换为正在连接的界面
			startConnectDeviceViewChange();
			// 开始重新连接设备
			MainFrameHandleInstance.getInstance().beginAutoRegisterDeviceHandle();
			break;
		case R.id.tv_connect_device_unConnectTip:
			Intent intent = new Intent();
			// Opens the system's WiFi network picker so the user can join another network.
			intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(intent);
            
			break;
		case R.id.btn_testSpeed:
			testSpeedBtn.setText(Strings.getString(R.string.SmartHDD_Login_Label_NetworkTesting,DeviceCheckDialogActivity.this) );
			// Clears the gate so that this test's INTERNETTESTEND refreshes the status once.
			isShowing = false;
			testSpeedBtn.setEnabled(false);
			mDeviceCheckHandler.getSpeed();
			break;
		
		case R.id.btn_devicecheckview_help:
			Intent intent1 = new Intent(this,MoreHelpActivity.class);
			startActivity(intent1);
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 初始化界面成员信息
	 */
	private void initComponetValue(){
		LogWD.writeMsg(this,2, "initComponetValue()");
		mNetVelocityView.setSpeed(0);
		showConnectStatusComponent(2);
	}
	
	/**
	 * 1 is connecting, 2 is not connected and 3 is connected. Other values change nothing. Type 1
	 * leaves the no-login tip as it is, and type 3 leaves the speed button alone. Type 3 makes the
	 * tip INVISIBLE so it keeps its space.
	 */
	private void showConnectStatusComponent(int showType){
		switch (showType) {
		case 1:	// 显示正在连接状态
			showConnectStatusTV.setText(Strings.getString(R.string.NetWorkSetting_Label_Connecting_AP,DeviceCheckDialogActivity.this));
			retestBtnTV.setVisibility(View.GONE);
			connectingPB.setVisibility(View.VISIBLE);
			connectDeviceStatusIV.setVisibility(View.GONE);
			testSpeedBtn.setEnabled(false);
			break;
		case 2: // 恢复为没有连接的状态
			showConnectStatusTV.setText(Strings.getString(R.string.SmartHDD_Label_NetworkTestNoConnect, DeviceCheckDialogActivity.this));
			retestBtnTV.setVisibility(View.VISIBLE);
			connectingPB.setVisibility(View.GONE);
			connectDeviceStatusIV.setVisibility(View.GONE);
			unConnectTipTV.setVisibility(View.VISIBLE);
			testSpeedBtn.setEnabled(false);
			
			break;
		case 3:	// 显示连接成功状态
			if(RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDevUserInfoBean().getRegStatus() == 2){		// 远程
				showConnectStatusTV.setText(Strings.getString(R.string.SmartHDD_Login_Label_Remote,DeviceCheckDialogActivity.this));
			}else{
				showConnectStatusTV.setText(Strings.getString(R.string.Settings_Label_CTI_Connected,DeviceCheckDialogActivity.this));
			}
			retestBtnTV.setVisibility(View.GONE);
			connectingPB.setVisibility(View.GONE);
			connectDeviceStatusIV.setVisibility(View.VISIBLE);
			unConnectTipTV.setVisibility(View.INVISIBLE);
			
			break;
		default:
			break;
		}
		
	}
	
	private class SmartHDDBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionCode = intent.getAction();
			LogWD.writeMsg(this, 2, "SmartHDDBroadcastReceiver onReceive() actionCode = " + actionCode);
			switch (actionCode) {
			/** 设备状态改变 **/
			case "DeviceStatusChangeNotifyReflash":
				// A missing extra reads as 0. It is still stored, but it matches neither branch
				// below.
				deviceStatus = intent.getIntExtra("DeviceStatus", 0);
				RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(deviceStatus);
				if(deviceStatus == 2){									// 连接失败
					// On failure the searched device list is cleared. The isFinishing checks keep
					// messages from going to a screen that is closing.
					DeviceSearchJniLibInstance.getInstance().clearDeviceList();
					if(!isFinishing())mHandler.sendEmptyMessage(LOGINFAILHANDLER);									
				}else if(deviceStatus == 1
						) {								// 通知连接成功
					if(!isFinishing())mHandler.sendEmptyMessage(LOGINSUCCESSHANDLER);
				}
				break;
			default:
				break;
			}
		}
		
	}
	// 显示速度
	@Override
	public void showInternetSpeed(int speed) {
		// 0 or more is a reading, -1 marks a failure and other negative values are ignored by the
		// handler.
		Message msg = new Message();
		msg.what = UPDATAINTERNETSPEED;
		msg.arg1 = speed;
		mHandler.sendMessage(msg);
		
	}
	@Override
	public void showConnectDevicePB(boolean isShow) {
		LogWD.writeMsg(this,2, "showConnectDevicePB() isShow = " + isShow);
		
	}
	
	/**
	 * Each callback only posts a message. It is registered in initData and removed in onDestroy,
	 * because WiFiHandler is a singleton.
	 */
	private IWiFiHandlerRecall mIWiFiHandlerRecall = new IWiFiHandlerRecall() {
		
		@Override
		public void showCenterProgress(boolean isShow) {
			LogWD.writeMsg(this,2,"showCenterProgress()");
			Message msg = new Message();
			msg.what = SHOWORHIDEPROGRESSHANDLER;
			msg.obj = isShow;
			mHandler.sendMessage(msg);
		}
		
		@Override
		public void connectWifiSuccessNotify() {
			LogWD.writeMsg(this, 2,"connectWifiSuccessNotify()");
			mHandler.sendEmptyMessage(CONNECTWIFISUCCESS);
		}
		
		@Override
		public void connectWifiFailNotify() {
			LogWD.writeMsg(this, 2, "connectWifiFailNotify()");
			mHandler.sendEmptyMessage(CONNECTWIFIFAIL);
		}
		
		@Override
		public void multiWifiNotify() {
			LogWD.writeMsg(this, 2, "multiWifiNotify()");
			mHandler.sendEmptyMessage(MULTIWIFIHANDLER);
			
		}

		@Override
		public void noMatchingWiFiNotify() {
			LogWD.writeMsg(this, 2, "noMatchingWiFiNotify()");
			mHandler.sendEmptyMessage(NOWIFICONNECTHANDLER);
		}
	};
	@Override
	public void errorRecall(int type) {
		LogWD.writeMsg(this,2, "errorRecall() type = " + type);
		switch (type) {
		// Sends the -1 marker so the handler resets the dial and enables the button again.
		case DeviceCheckHandler.GETINTERNETSPEEDERROR:
			Message msg = new Message();
			msg.what = UPDATAINTERNETSPEED;
			msg.arg1 = -1;
			mHandler.sendMessage(msg);
			break;
		case DeviceCheckHandler.INTERNETTESTEND:
			// The gate starts as false, so the first test end after onCreate, including one from
			// the automatic test after login, also refreshes the status.
			if(!isShowing){
				isShowing = true;
				mHandler.sendEmptyMessage(UPDATAINTERNETSTATUS);
			}
			break;
		default:
			break;
		}
		
	}
	@Override
	public void connectCustomWiFi(SmartWiFiConnectBean info) {
		// Starts the chosen WiFi connection, then shows the progress dialog. A later success hides
		// it, and so do status 7 and the next password dialog.
		MainFrameHandleInstance.getInstance().getDeviceRegHandle().connectCustomWiFi(info);
		MainFrameHandleInstance.getInstance().showCenterProgressDialog(true);
	}
}
