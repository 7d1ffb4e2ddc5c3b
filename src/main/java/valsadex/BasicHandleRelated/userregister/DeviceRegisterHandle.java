package valsadex.BasicHandleRelated.userregister;

import com.renvenix.utils.Constants;
import com.wd.jnibean.DeviceInfo;
import com.wd.jnibean.DeviceList;
import com.wd.jnibean.WiFiDiskDevice;
import com.wd.jnibean.taskreceive.RecErrorInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import valsadex.BasicHandleRelated.dbmanage.SqliteObjInStance;
import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.SmartWiFiConnectBean;
import valsadex.BasicHandleRelated.wifimanage.wificonnect.WiFiHandler;
import valsadex.LibRelated.searchmodule.DeviceSearchJniLibInstance;

/**
 * The device registration engine: searches the LAN for the disk, logs in (with the last login
 * record's password, or as admin with an empty one), keeps the login records and reports every
 * step to its IRecallRegistHandle. Its work runs on one worker thread, in order.
 */
public class DeviceRegisterHandle {
	private final IRecallRegistHandle mRecallHandle;
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	private volatile boolean isRegisterDevice;

	public DeviceRegisterHandle(IRecallRegistHandle recallHandle) {
		mRecallHandle = recallHandle;
	}

	/** Searches the LAN and logs in to the disk found there. */
	public void beginAutoRegister() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				autoRegister();
			}
		});
	}

	private void autoRegister() {
		setRegisterDevice(true);
		DeviceList deviceList = DeviceSearchJniLibInstance.getInstance().searchDevice();
		int deviceCount = deviceList.getmListDeviceInfo().size();
		LogWD.writeMsg(this, 2, "autoRegister() found " + deviceCount);
		RegistDeviceUserInfo lastRecode = SqliteObjInStance.getInstance().getLastLoginRecode();
		DeviceInfo found = null;
		for (DeviceInfo info : deviceList.getmListDeviceInfo()) {
			if (lastRecode != null && info.getmId().equals(lastRecode.getDeviceInfoBean().getDeviceSN())) {
				found = info;
			}
		}
		RegisterDeviceInfoBean bean = new RegisterDeviceInfoBean();
		if (found != null) {
			bean.initRegisterDeviceInfo(1, found.getmId(), found.getmIp(), lastRecode.getUserInfoBean().getUname(),
					lastRecode.getUserInfoBean().getUpwd(), found.getSSID(), true);
		} else if (deviceCount == 1) {
			found = deviceList.getmListDeviceInfo().get(0);
			bean.initRegisterDeviceInfo(1, found.getmId(), found.getmIp(), "admin", "", found.getSSID(), true);
		} else {
			setRegisterDevice(false);
			if (deviceCount == 0) {
				mRecallHandle.noDeviceNotify();
				// noDeviceNotify leaves a device check in front as it is: it ends "not connected".
				mRecallHandle.updataConnectStatus(7);
			} else {
				mRecallHandle.multiDeviceNotify();
			}
			return;
		}
		register(bean, found);
	}

	/** Logs in with the given login data. */
	public void registerDevice(final RegisterDeviceInfoBean bean) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				setRegisterDevice(true);
				DeviceInfo device = null;
				for (DeviceInfo info : DeviceSearchJniLibInstance.getInstance().searchDevice().getmListDeviceInfo()) {
					if (info.getmId().equals(bean.getDevID())) {
						device = info;
					}
				}
				register(bean, device);
			}
		});
	}

	/** Logs in to the device that the search found (null: not found). */
	private void register(RegisterDeviceInfoBean bean, DeviceInfo device) {
		RegistDeviceUserInfo regInfo = new RegistDeviceUserInfo();
		regInfo.getDevUserInfoBean().setRegStatus(bean.getRegStatus());
		regInfo.getDeviceInfoBean().setDeviceSN(bean.getDevID());
		regInfo.getDeviceInfoBean().setDeviceIP(bean.getDevIP());
		regInfo.getDeviceInfoBean().setDeviceSSID(bean.getDevSSID());
		regInfo.getUserInfoBean().setUname(bean.getUserName());
		regInfo.getUserInfoBean().setUpwd(bean.getUserPwd());
		RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(regInfo);
		mRecallHandle.updataConnectStatus(27);
		RecErrorInfo errorInfo = device == null ? new RecErrorInfo(WiFiDiskDevice.ERROR_NO_SESSION, "device not found")
				: WiFiDiskDevice.getInstance().login(bean.getUserName(), bean.getUserPwd());
		setRegisterDevice(false);
		if (errorInfo != null) {
			LogWD.writeMsg(this, 2, "register() fail " + errorInfo.getErrCode());
			mRecallHandle.registerFailNotify(bean.getDevID(), bean.getRegStatus(), errorInfo);
			return;
		}
		regInfo.getDeviceInfoBean().setDeviceName(device.getmName());
		regInfo.getDeviceInfoBean().setPort(device.getmPort());
		// S1 and S2 are the Smart HDD models; any other model is a plain WiFi disk.
		Constants.loginDeviceType = "S1".equals(device.getmName()) || "S2".equals(device.getmName())
				? Constants.LoginDdevice.SMARTHDDDEVICE : Constants.LoginDdevice.WIFIDISKDEVICE;
		if (bean.isRemb()) {
			regInfo.getDevUserInfoBean().setRegID(SqliteObjInStance.getInstance().saveLoginRecode(bean, device.getmName(), device.getmPort()));
		}
		RegistDeviceUserInfoInStance.getInstance().setDeviceStatus(1);
		mRecallHandle.registerSuccessNotify(bean.getDevID(), 1);
		mRecallHandle.deviceOnlineHandle();
	}

	/** Logs in again with the current registration; the disk goes offline when that fails. */
	public void reRegister() {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				RegistDeviceUserInfo regInfo = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
				if (WiFiDiskDevice.getInstance().login(regInfo.getUserInfoBean().getUname(), regInfo.getUserInfoBean().getUpwd()) == null) {
					mRecallHandle.deviceOnlineHandle();
				} else {
					mRecallHandle.deviceOfflineHandle();
				}
			}
		});
	}

	/** After a WiFi change or a failed WiFi join: registers again unless the disk is online. */
	public void wifiChangedRegisterDeviceMethod() {
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1 && !isRegisterDevice) {
			beginAutoRegister();
		}
	}

	public void setRegisterDevice(boolean registerDevice) {
		isRegisterDevice = registerDevice;
	}

	/** The registration being attempted, which is the current session's. */
	public RegistDeviceUserInfo getCurRegDevUserInfo() {
		return RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo();
	}

	/** Joins the WiFi with the typed password, then registers; asks again when joining fails. */
	public void connectCustomWiFi(SmartWiFiConnectBean info) {
		if (WiFiHandler.getInstance().connectWiFi(info)) {
			beginAutoRegister();
		} else {
			mRecallHandle.wifiConnectFailHandler(info);
		}
	}

	public boolean isHaveLastLoginRecode() {
		return SqliteObjInStance.getInstance().getLastLoginRecode() != null;
	}

	/** Whether a last-login record exists; while offline it becomes the current registration. */
	public boolean getDatabaseLastLoginInfo() {
		RegistDeviceUserInfo lastRecode = SqliteObjInStance.getInstance().getLastLoginRecode();
		if (lastRecode == null) {
			return false;
		}
		if (RegistDeviceUserInfoInStance.getInstance().getDeviceStatus() != 1) {
			RegistDeviceUserInfoInStance.getInstance().setRegestDeviceUserInfo(lastRecode);
		}
		return true;
	}
}
