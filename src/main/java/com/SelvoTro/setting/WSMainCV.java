/*
 * Builds a settings screen of four list sections (device configuration, guest user switch, general
 * items, logout) and routes taps to the sub-screen each row opens. The constructor wires one
 * WSAdapter per bean list and asks the device for the guest lock state through WifiDeviceHandle.
 * It then hides sections by device type, device status and user name. Device replies arrive in
 * mWifiCmdRecallHandle, which stores the lock and posts to mWSHandler so uiTextReflush rebuilds
 * the bean lists. onItemClick and cancelHighlightList share two static fields that remember the
 * last clicked list and row, so the previous highlight can be cleared; sub-screens are handed to
 * the parent handler inside a message.
 */
package com.SelvoTro.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.SelvoTro.Language.Strings;
import com.SelvoTro.umengEvent.UMengEventUtil;
import com.renvenix.utils.Constants;
import com.wd.jnibean.receivestruct.receivesecuritystruct.UserLock;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import valsadex.BasicHandleRelated.common.utils.AppSrceenInfo;
import valsadex.BasicHandleRelated.common.utils.ListHeightUtils;
import valsadex.BasicHandleRelated.common.utils.NotifyCode;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.setting.adapter.WSAdapter;
import valsadex.BasicHandleRelated.setting.bean.WSBean;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.UILogicHandleRelated.HomePage.GetSupportService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pny.wd.activities.R;

public class WSMainCV extends WSCenterView {

	/**
	 * Id of the list holding the last clicked row, or -1 before any click; static, so every
	 * instance of this screen shares it.
	 */
	private static int selectListViewId = -1;
	/**
	 * Row last clicked inside selectListViewId, stored as the raw adapter position before
	 * onItemClick shifts it, so cancelHighlightList finds the same on-screen row.
	 */
	private static long selectListViewPos = -1;
	private WSAdapter mOnellWcAdapter;
	private WSAdapter mTwollGuAdapter;
	private WSAdapter mThreellClaAdapter;
	private WSAdapter mFourllCrpAdapter;
	/**
	 * Each bean list is cleared and refilled by its addBeansTo method, and its adapter is built
	 * over the same list object, so the list must be changed in place and never replaced.
	 */
	private ArrayList<WSBean> mOnellWcWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mTwollGuWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mThreellClaWsbeans = new ArrayList<WSBean>();
	private ArrayList<WSBean> mFourllCrpWsbeans = new ArrayList<WSBean>();
	private Context context;
	private WifiDeviceHandle mWifiDeviceHandle;
	private UserLock mUserLock = null;
	/**
	 * The msg.what value that mWSHandler treats as a guest switch change; msg.obj must then be the
	 * toggled WSBean.
	 */
	public static final int SEND_SETUSERNAME = 1001;

	@SuppressLint("HandlerLeak")
	private Handler mWSHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case SEND_SETUSERNAME:
				// The parent handler gets code 26 before the command goes out; the device callback
				// answers with 27 on both success and error.
				sendHandleMsg(26);
				WSBean wsBeans = (WSBean) msg.obj;
				// The switch's on state is passed straight through as the second argument for the
				// "guest" user.
				mWifiDeviceHandle.sendSetUserLock("guest", wsBeans.isOn());
				Map<String,String> map = new HashMap<String,String>();
				map.put("来宾设置", wsBeans.isOn()?"开启":"关闭");
				// Reports the new switch state through UMengEventUtil as a settings event.
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				break;

			case 1:
				uiTextReflush();
				break;

			case 3:
				mWifiDeviceHandle.sendGetUserLock("guest");
				sendHandleMsg(26);
				break;

			default:
				break;
			}

		}

	};

	/**
	 * Receives the results of the guest lock commands sent by mWifiDeviceHandle.
	 */
	private WiFiCmdRecallHandle mWifiCmdRecallHandle = new WiFiCmdRecallHandle() {

		@Override
		public void successRecall(int commandSendID) {
			// Stored before refreshChildValue so the rebuild it queues sees the new lock;
			// addBeansToTwollList derives the switch position from this field.
			mUserLock = mWifiDeviceHandle.getUserLock();
			LogWD.writeMsg(this, 4096,
					"当前返回的Guest状态为: " + mUserLock.isUserLock());
			refreshChildValue();
			sendHandleMsg(27);
		}

		@Override
		public void errorRecall(int commandSendID) {
			// On failure the lock and the list stay as they were; only code 27 is sent.
			sendHandleMsg(27);
		}

	};

	public WSMainCV(Context context) {
		super(context);
		this.context = context;

		// Only the guest adapter gets mWSHandler, so only its switch can post SEND_SETUSERNAME;
		// the other three sections have no switch.
		mOnellWcAdapter = new WSAdapter(context, mOnellWcWsbeans, null);
		mTwollGuAdapter = new WSAdapter(context, mTwollGuWsbeans, mWSHandler);

		mThreellClaAdapter = new WSAdapter(context, mThreellClaWsbeans, null);
		mFourllCrpAdapter = new WSAdapter(context, mFourllCrpWsbeans, null);

		// Creates mWifiDeviceHandle, which cases 3 and SEND_SETUSERNAME of mWSHandler use, so this
		// must run before those messages are handled.
		sendCmd();

		RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();

		getWs_main_onell_lv().setAdapter(mOnellWcAdapter);
		getWs_main_twoll_lv().setAdapter(mTwollGuAdapter);
		getWs_main_threell_lv().setAdapter(mThreellClaAdapter);
		getWs_main_fourll_lv().setAdapter(mFourllCrpAdapter);

		// wifi信号项屏蔽
		getWs_main_fivell_lv().setVisibility(View.GONE);

		// The guest list is hidden when guest support is switched off or the login device is any
		// of the five listed types, whatever the device status.
		if (!FunctionSwitch.support_guest_user
				|| Constants.loginDeviceType == Constants.LoginDdevice.SMARTHDDDEVICE
                || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE
                || Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.AIGODEVICE
				|| Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE) {
			// 若协议说明不支持来宾用户 那么隐藏此项
			// smart hdd 也是隐藏此项
			getWs_main_twoll_lv().setVisibility(View.GONE);
		}

		// Fills the lists at once; a later lock reply triggers a second rebuild through message 1.
		uiTextReflush();

		initUI();
	}

	/**
	 * Creates the device handle with this view's callback, then queues at most one message. Status
	 * 1 with guest support queues the lock request (code 3); status 1 without it queues nothing;
	 * any other status queues a plain rebuild (code 1).
	 */
	private void sendCmd() {

		mWifiDeviceHandle = new WifiDeviceHandle(mWifiCmdRecallHandle);
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
			if (FunctionSwitch.support_guest_user) {
				mWSHandler.sendEmptyMessage(3);
			}
		} else {
			mWSHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Shows sections two to five, then hides by user context: status 2 hides sections one, two and
	 * four, and otherwise a user named "guest" loses sections one and two. Section one is not
	 * forced visible here, so it keeps its layout state unless hidden.
	 */
	private void initUI() {
		getWs_main_twoll().setVisibility(View.VISIBLE);
		getWs_main_threell().setVisibility(View.VISIBLE);
		getWs_main_fourll().setVisibility(View.VISIBLE);
		getWs_main_fivell().setVisibility(View.VISIBLE);

        getTwoTile().setVisibility(View.GONE);
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 2) {
			getWs_main_onell().setVisibility(View.GONE);
			getWs_main_twoll().setVisibility(View.GONE);
			getWs_main_fourll().setVisibility(View.GONE);
		} else if (RegistDeviceUserInfoInStance.getInstance()
				.getRegestDeviceUserInfo().getUserInfoBean().getUname()
				.equals("guest")) {
			getWs_main_onell().setVisibility(View.GONE);
			getWs_main_twoll().setVisibility(View.GONE);
		}
	}

	@Override
	public void uiTextReflush() {
        // For the two USB storage types and the default device type, sections one, two and four
        // keep whatever beans they had, so on a first call they stay empty. Section three is
        // rebuilt for every device type.
        if(Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_AOADEVICE && Constants.loginDeviceType != Constants.LoginDdevice.USTORAGE_OTGDEVICE && Constants.loginDeviceType != Constants.LoginDdevice.DEFAULTDEVICE) {
            addBeansToOnellList();
            addBeansToTwollList();
            addBeansToFourLLList();
        }
		addBeansToThreeLLList();
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_onell_lv());
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_twoll_lv());
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_threell_lv());
		ListHeightUtils
				.setListViewHeightBasedOnChildren(getWs_main_fourll_lv());

		mOnellWcAdapter.notifyDataSetChanged();
		mTwollGuAdapter.notifyDataSetChanged();
		mThreellClaAdapter.notifyDataSetChanged();
		mFourllCrpAdapter.notifyDataSetChanged();
	}

	private void addBeansToOnellList() {
		mOnellWcWsbeans.clear();
		WSBean wiFiDiskSetBean = new WSBean();
		wiFiDiskSetBean.setWSTitle(Strings.getString(
				R.string.Settings_Label_WiFi_Disk_Confi, context));
		wiFiDiskSetBean.setHasOnOff(false);
		mOnellWcWsbeans.add(wiFiDiskSetBean);
	}

	private void addBeansToTwollList() {
		mTwollGuWsbeans.clear();
		WSBean wsBeanGuestSet = new WSBean();
		wsBeanGuestSet.setWSTitle(Strings.getString(
				R.string.Settings_Label_Guest_User, context));
		wsBeanGuestSet.setHasOnOff(true);
		wsBeanGuestSet.setCanNotSelect(true);
		// Until a lock reply arrives mUserLock is null and the switch keeps the WSBean default. A
		// locked guest user shows the switch off, an unlocked one shows it on.
		if (mUserLock != null) {
			wsBeanGuestSet.setOn(!mUserLock.isUserLock());
		}
		mTwollGuWsbeans.add(wsBeanGuestSet);
	}

	/**
	 * Row order matters to onItemClick: cache 0, language 1, backup 2 only if auto_backup_switch,
	 * then privacy, about, Dropbox, Baidu. Without backup, privacy is row 2 and about row 3.
	 */
	private void addBeansToThreeLLList() {
		mThreellClaWsbeans.clear();
		WSBean cleanCacheBean = new WSBean();
		cleanCacheBean.setWSTitle(Strings.getString(
				R.string.Settings_Label_Cache, context));
		cleanCacheBean.setHasOnOff(false);
		mThreellClaWsbeans.add(cleanCacheBean);

		WSBean languageSetBean = new WSBean();
		languageSetBean.setWSTitle(Strings.getString(
				R.string.Settings_Label_Language, context));
		languageSetBean.setHasOnOff(false);
		mThreellClaWsbeans.add(languageSetBean);

		if (FunctionSwitch.auto_backup_switch) {
			WSBean autoBackupSetBean = new WSBean();
            autoBackupSetBean.setWSTitle(Strings.getString(
                    R.string.Settings_Main_Label_Backup, context));
            autoBackupSetBean.setHasOnOff(false);
            mThreellClaWsbeans.add(autoBackupSetBean);
		}

		WSBean privacyPolicySetBean = new WSBean();
		privacyPolicySetBean.setWSTitle(Strings.getString(
				R.string.Settings_Label_A_PrivacyPolicy, context));
		privacyPolicySetBean.setHasOnOff(false);
		mThreellClaWsbeans.add(privacyPolicySetBean);

		WSBean aboutSetBean = new WSBean();
		aboutSetBean.setWSTitle(Strings.getString(
				R.string.Settings_Label_About, context));
		aboutSetBean.setHasOnOff(false);
		mThreellClaWsbeans.add(aboutSetBean);

		boolean hasDropbox = FunctionSwitch.dropbox_cloud_function_switch;
		boolean hasBaiduCloud = FunctionSwitch.baidu_cloud_function_switch;
		boolean isSupportDropBox = GetSupportService.getInstance()
				.isSupportDropBox();
		GetSupportService.getInstance().isSupportBaiduCloud();

		// The Dropbox row needs three things together: support reported by GetSupportService, its
		// function switch, and device status 1.
		if (isSupportDropBox) {
			if (hasDropbox) {
				if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
				WSBean cloudSetBean = new WSBean();
				cloudSetBean.setWSTitle(Strings.getString(
						R.string.Settings_Label_Dropbox, context));
				cloudSetBean.setHasOnOff(false);
				mThreellClaWsbeans.add(cloudSetBean);
				}
			}
		}

		// The Baidu row needs only its switch and device status 1.
		if (hasBaiduCloud) {
			if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() == 1) {
				WSBean baiduCloudSetBean = new WSBean();
				baiduCloudSetBean.setWSTitle(Strings.getString(
						R.string.Settings_Label_baidu, context));
				baiduCloudSetBean.setHasOnOff(false);
				mThreellClaWsbeans.add(baiduCloudSetBean);
			}
		}
	}

	private void addBeansToFourLLList() {
		mFourllCrpWsbeans.clear();
		WSBean loginoutSetBean = new WSBean();
		loginoutSetBean
				.setWSTitle(Strings.getString(R.string.Settings_Label_Logout, context));
		loginoutSetBean.setHasOnOff(false);
		mFourllCrpWsbeans.add(loginoutSetBean);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every adapter is notified first so rows redraw from their beans before the new highlight
		// is applied.
		reflushList();
		CenterView centerView = null;
		int title = 0;
		// The earlier highlight is cleared only when a different row is clicked; the raw position
		// is stored before the section-three shift below.
		if (parent.getId() != selectListViewId
				|| position != selectListViewPos) {
			cancelHighlightList();
			selectListViewId = parent.getId();
			selectListViewPos = position;
		}
		if (parent.getId() == R.id.ws_main_onell_lv) {
			centerView = new WSConfigurationCV(context);
			title = R.string.Settings_Label_WiFi_Disk_Confi;
			view.setBackgroundResource(R.drawable.app_list_corner_shape);
			View view2 = ListHeightUtils.getShowViewFromPosition(
					getWs_main_onell_lv(), 0);
			// Section one has a single row, so row 0 is highlighted whatever the click position.
			setItemViewSelect(mOnellWcAdapter, view2, true);

			Map<String,String> map = new HashMap<String,String>();
			map.put("设备设置", "设备设置");
			UMengEventUtil.onSettingsModulEvent(getContext(), map);
		} else if (parent.getId() == R.id.ws_main_twoll_lv) {
			view.setBackgroundResource(R.drawable.app_list_corner_shape);
			View view2 = ListHeightUtils.getShowViewFromPosition(
					getWs_main_twoll_lv(), 0);
			setItemViewSelect(mTwollGuAdapter, view2, true);
			mTwollGuAdapter.notifyDataSetChanged();
			// The guest row opens no sub-screen; returning here also skips the dispatch code at
			// the end.
			return;
		} else if (parent.getId() == R.id.ws_main_threell_lv) {
            // Maps the row to the numbering used when the backup row exists. Without backup, a
            // click on row 3 (about) becomes 4, enters the about branch, and is turned back to 3
            // there before the row view is looked up. Branch 2 is reached only when backup is on.
            if(!FunctionSwitch.auto_backup_switch && position > 1){
                position+=1;
            }
			if (position == 0) {// 清理缓存
				ListHeightUtils
						.getShowViewFromPosition(getWs_main_threell_lv(),
								position).setBackgroundResource(
								R.drawable.app_list_corner_shape);
				centerView = new WSCacheCV(context);
				title = R.string.Settings_Label_Cache;
				LogWD.writeMsg(this, 32768,
						"WSMainCV------++onItemClick+++++= " + "缓存");
			} else if (position == 1) {// 语言
				ListHeightUtils
						.getShowViewFromPosition(getWs_main_threell_lv(),
								position).setBackgroundResource(
								R.drawable.app_list_corner_shape);
				centerView = new WSLanguageCV(context);
				title = R.string.Settings_Label_Language;
				Map<String,String> map = new HashMap<String,String>();
				map.put("语言设置", "语言设置");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
				LogWD.writeMsg(this, 32768,
						"WSMainCV------++onItemClick+++++= " + "语言");
			} else if (position == 2) {// 备份
                ListHeightUtils
						.getShowViewFromPosition(getWs_main_threell_lv(),
								position).setBackgroundResource(
								R.drawable.app_list_corner_shape);
				centerView = new WSAutoBackupCV(context);
				title = R.string.Settings_Main_Label_Backup;
				LogWD.writeMsg(this, 32768,
						"WSMainCV------++onItemClick+++++= " + "备份");
			} else if (position == 3) {// 隐私协议
				// Undoes the shift above so the view lookup uses the real row.
				if(!FunctionSwitch.auto_backup_switch){
					position-=1;
				}
				ListHeightUtils
						.getShowViewFromPosition(getWs_main_threell_lv(),
								position).setBackgroundResource(
								R.drawable.app_list_corner_shape);
				// Opens the privacy screen directly; centerView stays null, so no sub-screen
				// message is sent.
				MainFrameHandleInstance.getInstance().showPrivacyActivity();
                Map<String,String> map = new HashMap<String,String>();
                map.put("隐私政策", "隐私政策");
                UMengEventUtil.onSettingsModulEvent(getContext(), map);
			} else if (position == 4) {// 关于
				if(!FunctionSwitch.auto_backup_switch){
					position-=1;
				}
				ListHeightUtils
						.getShowViewFromPosition(getWs_main_threell_lv(),
								position).setBackgroundResource(
								R.drawable.app_list_corner_shape);
				centerView = new WSAboutCV(context);
				title = R.string.Settings_Label_About;
				Map<String,String> map = new HashMap<String,String>();
				map.put("关于", "关于");
				UMengEventUtil.onSettingsModulEvent(getContext(), map);
			} else if (position == 5) {// 云存储

                    if(!FunctionSwitch.auto_backup_switch){
                        position-=1;
                    }
                    ListHeightUtils
                            .getShowViewFromPosition(getWs_main_threell_lv(),
                                    position).setBackgroundResource(
                            R.drawable.app_list_corner_shape);

                // On the first cloud row the Dropbox layout is used when its switch is on,
                // otherwise the Baidu layout; with neither switch centerView stays null.
                boolean hasDropbox = FunctionSwitch.dropbox_cloud_function_switch;
                boolean hasBaiduCloud = FunctionSwitch.baidu_cloud_function_switch;
                if (hasDropbox) {
                    centerView = (CenterView) this
                            .getInflater()
                            .inflate(R.layout.ws_cloud_storage, null);
                    title = R.string.Settings_Label_Dropbox;
                } else if (hasBaiduCloud) {
                    centerView = (CenterView) this
                            .getInflater()
                            .inflate(R.layout.ws_baidu_cloud_storage,
                                    null);
                    title = R.string.Settings_Label_baidu;
                }
                // On the two USB storage types and the default device type, this row also shows
                // FormatUStorageDialog, tied to the parent handler.
                boolean isUStorageDevice = (Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_AOADEVICE || Constants.loginDeviceType == Constants.LoginDdevice.USTORAGE_OTGDEVICE || Constants.loginDeviceType == Constants.LoginDdevice.DEFAULTDEVICE);
                if (isUStorageDevice) {
                    FormatUStorageDialog formatUStorageDialog = new FormatUStorageDialog(
                            context, R.style.wdDialog, getHandler());
                    formatUStorageDialog.show();
                }

			} else if (position == 6) {// 百度云
                    // Row 6 opens the Baidu screen only when its switch is on; otherwise nothing
                    // is highlighted there and no sub-screen is sent.
                    if(!FunctionSwitch.auto_backup_switch){
                        position-=1;
                    }
                    boolean hasBaiduCloud = FunctionSwitch.baidu_cloud_function_switch;
                    if (hasBaiduCloud) {
                        ListHeightUtils.getShowViewFromPosition(
                                getWs_main_threell_lv(), position)
                                .setBackgroundResource(
                                        R.drawable.app_list_corner_shape);

                        centerView = (CenterView) this.getInflater().inflate(
                                R.layout.ws_baidu_cloud_storage, null);
                        title = R.string.Settings_Label_baidu;
                    }
			}

			// Uses the adjusted row. With backup on, the backup row 2 gets no extra highlight;
			// without backup, privacy clicked at row 2 becomes 3, then 2 again, and is skipped
			// too.
			if (position != 2) {
				View view2 = ListHeightUtils.getShowViewFromPosition(
						getWs_main_threell_lv(), position);
				setItemViewSelect(mThreellClaAdapter, view2, true);
			}
		} else if (parent.getId() == R.id.ws_main_fourll_lv) {
			view.setBackgroundResource(R.drawable.app_list_corner_shape);
			View view2 = ListHeightUtils.getShowViewFromPosition(
					getWs_main_fourll_lv(), position);
			setItemViewSelect(mFourllCrpAdapter, view2, true);
			// 退出登录统计
			NotifyCode.sendBoradcastNotify("settinglogout", 0, "");
            Map<String,String> map = new HashMap<String,String>();
            map.put("注销", "注销");
            UMengEventUtil.onSettingsModulEvent(getContext(), map);
		}

		// Sends the new sub-screen to the parent handler with code 21 on phone layouts and 22
		// otherwise; the view travels in msg.obj after it gets the handler and title.
		if (parent.getId() != R.id.ws_main_fourll_lv && centerView != null) {
			centerView.setHandler(getHandler());
			centerView.setCvTitle(title);
			Message msg = new Message();
			if (AppSrceenInfo.getInstance().isPhoneVersion()) {
				msg.what = 21;
			} else {
				msg.what = 22;
			}
			msg.obj = centerView;
			getHandler().sendMessage(msg);
		}
	}

	/**
	 * 反选被点击保持着选中状态的listview条目
	 */
	public void cancelHighlightList() {
		View view = null;
		// Nothing to clear before the first click. Sections one, two and four have one row each,
		// so row 0 is used; section three uses the stored row.
		if (selectListViewId != -1) {
			if (selectListViewId == R.id.ws_main_onell_lv) {// 无线配置
				view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_onell_lv(), 0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					setItemViewSelect(mOnellWcAdapter, view, false);
					mOnellWcAdapter.notifyDataSetChanged();
					getWs_main_onell_lv().refreshDrawableState();
				}
			} else if (selectListViewId == R.id.ws_main_twoll_lv) {// guest 用户
				view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_twoll_lv(), 0);
				if (view != null) {
					view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					setItemViewSelect(mTwollGuAdapter, view, false);
					mTwollGuAdapter.notifyDataSetChanged();
					getWs_main_twoll_lv().refreshDrawableState();
				}
			} else if (selectListViewId == R.id.ws_main_threell_lv) {
				view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_threell_lv(), (int) selectListViewPos);
				if (view != null) {
					// Rows 0 to 4 get the white background; rows 5 and above keep theirs but still
					// lose the selected text and arrow colors.
					if (selectListViewPos == 0) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					} else if (selectListViewPos == 1) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					} else if (selectListViewPos == 2) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					} else if (selectListViewPos == 3) {
						boolean hasDropbox = FunctionSwitch.dropbox_cloud_function_switch;
						boolean hasBaiduCloud = FunctionSwitch.baidu_cloud_function_switch;
						if (hasDropbox && hasBaiduCloud) {
							view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
						} else {
							view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
						}
					} else if (selectListViewPos == 4) {
						view.setBackgroundResource(R.drawable.app_list_corner_shape_white);
					}
					setItemViewSelect(mThreellClaAdapter, view, false);
					mThreellClaAdapter.notifyDataSetChanged();
					getWs_main_threell_lv().refreshDrawableState();
				}
			} else if (selectListViewId == R.id.ws_main_fourll_lv) {
				view = ListHeightUtils.getShowViewFromPosition(
						getWs_main_fourll_lv(), 0);
				if (view != null) {
					// Section four's single row uses the fully rounded white shape, not the corner
					// shape.
					view.setBackgroundResource(R.drawable.app_list_corner_round_white);
					setItemViewSelect(mFourllCrpAdapter, view, false);
					mFourllCrpAdapter.notifyDataSetChanged();
					getWs_main_fourll_lv().refreshDrawableState();
				}
			}
		}
	}

	private void reflushList() {
		mOnellWcAdapter.notifyDataSetChanged();
		mTwollGuAdapter.notifyDataSetChanged();
		mThreellClaAdapter.notifyDataSetChanged();
		mFourllCrpAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @param isOnline
	 *            true 是online状态
	 */
	public void setFirstlvSelect(boolean isOnline) {
		// true selects the only row of section one and clears the selection look of the other
		// sections; false selects the first row of section three with a top-rounded background.
		// Both record the chosen row in the static fields so the next different click clears it.
		if (isOnline) {
			View viewOne = getWs_main_onell_lv().getChildAt(0);
			viewOne.setBackgroundResource(R.drawable.app_list_corner_round);
			setItemViewSelect(mOnellWcAdapter, viewOne, true);
			View viewTwo = getWs_main_twoll_lv().getChildAt(0);
			setItemViewSelect(mTwollGuAdapter, viewTwo, false);
			// getChildAt counts laid-out child views while getCount counts adapter items, so every
			// row of section three must have a child view here.
			for (int i = 0; i < getWs_main_threell_lv().getCount(); i++) {
				View viewThree = getWs_main_threell_lv().getChildAt(i);
				setItemViewSelect(mThreellClaAdapter, viewThree, false);
			}

			View viewfour = getWs_main_fourll_lv().getChildAt(0);
			setItemViewSelect(mFourllCrpAdapter, viewfour, false);
			selectListViewId = getWs_main_onell_lv().getId();
			selectListViewPos = 0;
		} else {
			for (int i = 0; i < getWs_main_threell_lv().getCount(); i++) {
				View viewThree = getWs_main_threell_lv().getChildAt(i);
				if (i == 0) {
					viewThree.setBackgroundResource(R.drawable.app_list_corner_round_top);
					setItemViewSelect(mThreellClaAdapter, viewThree, true);
				} else {
					setItemViewSelect(mThreellClaAdapter, viewThree, false);
				}
			}
			selectListViewId = getWs_main_threell_lv().getId();
			selectListViewPos = 0;
		}
	}

	/**
	 * The view must be non-null and carry a WSAdapter.GridHolder tag. Selected rows get white text
	 * and the pressed white arrow; others get black text and the gray arrow.
	 */
	public void setItemViewSelect(WSAdapter adaptet, View view,
			boolean isSelect) {
		WSAdapter.GridHolder holder = adaptet.new GridHolder();
		if (isSelect) {

			holder = (WSAdapter.GridHolder) view.getTag();
			holder.getItemTv().setTextColor(Color.WHITE);
			holder.getItemIv().setBackgroundResource(
					R.drawable.ic_system_setting_whitecrrow_pressed);
		} else {
			holder = (WSAdapter.GridHolder) view.getTag();
			holder.getItemTv().setTextColor(Color.BLACK);
			holder.getItemIv().setBackgroundResource(
					R.drawable.ic_system_setting_graycrrow_normal);
		}
	}

	/**
	 * 查看网络是否连接
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false for a null context or when there is no active network; otherwise the
		// result is the active network's isAvailable flag.
		LogWD.writeMsg(this, 2, "Judge network isConnect  __isNetworkConnected__");
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			/* 获取当前的状态信息 */
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				/* 判断是否还连接 */
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	public void deleteObject() {
		super.deleteObject();
	}

	@Override
	public void refreshChildValue() {
		super.refreshChildValue();
		// The rebuild runs later as message 1 on mWSHandler, not inside this call; the title is
		// reset to the settings label right away.
		mWSHandler.sendEmptyMessage(1);
		this.setCvTitle(Strings.getString(R.string.Settings_Label, context));
	}
}
