/*
 * Backs a device-check view. It reads the SSID of the connected Wi-Fi and the SN saved from the
 * last login. It starts a login to a chosen device through the main frame singleton, and it
 * measures download speed from the registered device. The speed test reads the device's /data/test
 * address on its own thread. It reports through the IDeviceCheckView callback passed at
 * construction, so its results arrive off the UI thread.
 */
package com.SelvoTro.dialog.devicecheck;

import android.content.Context;

import com.wd.jnibean.DeviceInfo;

import valsadex.BasicHandleRelated.dbmanage.table.RegisterDeviceInfoBean;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.mainframe.MainFrameHandleInstance;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfo;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;
import valsadex.BasicHandleRelated.wifimanage.WifiAdmin;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @desc : 登录相关的逻辑对外暴露的类
 */
class DeviceCheckHandler {
	private Context mContext;
	private WifiAdmin mWifiAdmin;  //Wi-Fi操作对象
	
	/**
	 * Codes passed to errorRecall. INTERNETTESTEND also marks a normal end of the speed test, not
	 * only a failure.
	 */
	static final int GETINTERNETSPEEDERROR = 2;     // 网速测试出错
	static final int INTERNETTESTEND = 3;           // 网速测试结束
	
	private IDeviceCheckView viewCallback;   //暴露给View的回调 结果通过这个接口进行回调
	
	DeviceCheckHandler(Context context, IDeviceCheckView callback){
		mContext = context;
		viewCallback = callback;
		mWifiAdmin = new WifiAdmin(mContext);
	}
	
	/**
	 * @desc : 获取当前连接的WiFi的SSID值
	 */
	String getWiFiConnectSSID() {
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID()");

		String wifiConnectSSID = mWifiAdmin.getWifiInfoSSID();
		// The connected SSID comes wrapped in double quotes. Stripping the first and last
		// character turns "\"MyNet\"" into MyNet. Null, unquoted values and the "<unknown ssid>"
		// placeholder are returned unchanged.
		if(wifiConnectSSID != null && wifiConnectSSID.length() > 1 && wifiConnectSSID.startsWith("\"") && wifiConnectSSID.endsWith("\""))
			// 去掉\""前缀"\""后缀" 掐头去尾
			wifiConnectSSID = wifiConnectSSID.substring(1, wifiConnectSSID.length()-1);
		LogWD.writeMsg(this, 2, "getWiFiConnectSSID() wifiConnectSSID = " + wifiConnectSSID);
		return wifiConnectSSID;
	}
	
	/**
	 * @desc : 获取设备登陆记录中的SN值
	 */
	String getLastRecodeingSN() {
		LogWD.writeMsg(this, 2, "getLastRecodeingSN()");

		// Stays null when there is no last-login record, and an empty SN is also turned into null,
		// so callers need only one null check.
		String recodeSN = null;
		RegistDeviceUserInfo lastLoginInfo = MainFrameHandleInstance.getInstance().getLastLoginInfo();
		if(lastLoginInfo != null) {
			recodeSN = lastLoginInfo.getDeviceInfoBean().getDeviceSN();
			if(recodeSN == null || recodeSN.isEmpty())
				recodeSN = null;
			LogWD.writeMsg(this, 2, "getLastRecodeingSN() 得到设备记录的SN为: " + recodeSN);
		} 
		return recodeSN;
	}
	
	/**
	 * @desc : 执行手动自动登陆逻辑
	 */
	void manualLogin(DeviceInfo devInfo) {
		LogWD.writeMsg(this, 2, "manualLogin()");

		// The login always uses user admin with an empty password, status 1 and remember set. Only
		// the id, IP and SSID come from the chosen device.
		RegisterDeviceInfoBean regDevInfo = new RegisterDeviceInfoBean();

		regDevInfo.setDevID(devInfo.getmId());
		regDevInfo.setDevIP(devInfo.getmIp());
		regDevInfo.setDevSSID(devInfo.getSSID());
		regDevInfo.setUserName("admin");
		regDevInfo.setUserPwd("");
		regDevInfo.setRegStatus(1);
		regDevInfo.setRemb(true);

		// 触发逻辑
		MainFrameHandleInstance.getInstance().registerDeviceWithLocalHandle(regDevInfo);
	}
	
	/**
	 * @desc : 获取网速
	 */
	void getSpeed() {
		LogWD.writeMsg(this, 2, "getSpeed()");

		// IP and port come from the currently registered device. A null IP or port 0 is reported
		// at once as GETINTERNETSPEEDERROR, and no thread is started.
		final String ipStr = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceIP();
		final int port = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getPort();
		LogWD.writeMsg(this, 2, "getSpeed() 当前设备IP = " + ipStr + " port = " + port);
		final String appendUrl = "http://" + ipStr + ":" + port + "/data/test";
		if(ipStr == null || port == 0) {
			viewCallback.errorRecall(GETINTERNETSPEEDERROR);
			return;
		}
		// The download blocks, so it runs on a new thread, and callbacks from it come off the UI
		// thread. Any IOException, including a connect that passes the 3 s timeout, is reported as
		// GETINTERNETSPEEDERROR.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					downLoadFromUrl(appendUrl);
				} catch (IOException e) {
					viewCallback.errorRecall(GETINTERNETSPEEDERROR);
					LogWD.writeMsg(e);
				}
			}
		}).start();
	}
	
	/**
	 * @desc : 网速检测逻辑
	 */
	private void downLoadFromUrl(String urlStr) throws IOException {
		LogWD.writeMsg(this, 2, "downLoadFromUrl() urlStr = " + urlStr);

		URL url = new URL(urlStr);
		InputStream input = null;
		HttpURLConnection connection = null;
		long startTime = System.currentTimeMillis();  //获取开始的时间
		int totalBodyLen = 0;
		long durationBefore = 0;	//  设置为0
		int speedValue = 0;
		connection = (HttpURLConnection) url.openConnection();
		connection.setConnectTimeout(3000);  //超时时间
		connection.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");  //设置请求属性
		byte[] readBuffer = new byte[1024];
		input = connection.getInputStream();

		try {
			int r ;
			while ( (r = input.read(readBuffer)) > 0) {
				totalBodyLen += r;
				long cicleTime = System.currentTimeMillis();
				// duration is whole seconds and updataTime counts 200 ms ticks, and the view is
				// updated at most once per new tick. Example: at 1500 ms with 300000 bytes read,
				// updataTime is 7 and duration is 1, so 300000 is shown.
				long duration = (cicleTime - startTime) / 1000;
				long updataTime = (cicleTime - startTime) / 200;	//  设置为200 每隔0.2S刷新一次
				if(updataTime > durationBefore) {
					durationBefore = updataTime;
					// During the first second duration is 0, so speed 0 is shown instead of
					// dividing by zero.
					if(updataTime > 0 && duration > 0 && totalBodyLen > 0) {
						// After 50 ticks, about 10 s, the test stops with INTERNETTESTEND. The
						// finally block still closes the stream.
						if(updataTime > 0 && updataTime <= 50) {
							// Speed is the average bytes per second over the whole test so far,
							// not over the last tick.
							speedValue = (int)(totalBodyLen / duration);
						} else if(updataTime > 50) {
							// 超过10s 就判定为检测网速结束 没有必要还继续搞了
							viewCallback.errorRecall(INTERNETTESTEND);
							return;
						}
					} else {
						speedValue = 0;
					}

					viewCallback.showInternetSpeed(speedValue);
				}
			}
			// A download that ends before the 10 s cap ends the test too.
			viewCallback.errorRecall(INTERNETTESTEND);
		} finally {
			if (input != null) {
				input.close();
			}
		}
	}
}
