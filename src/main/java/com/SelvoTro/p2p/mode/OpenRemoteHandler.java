/*
 * Runs the flow that opens remote access for the registered device: it looks up the device's
 * current remote status, fetches coupon-code details, and redeems a coupon. Each public request
 * method builds a URL from the cloud host and, where needed, the device serial. It then posts that
 * URL in a Message whose what is one of the *_HANDLER constants to a private HandlerThread. That
 * thread's handler turns the URL into a JSON request and queues it with the shared request server,
 * passing the same constant as the request id. The JSON listener switches on that id to parse the
 * reply and report a status, dialog data or an error code to the view callback. After a successful
 * redemption, the returned expiry, serial and uuid are also written to the device, and the result
 * of that command comes back through the WiFi command callback.
 */
package com.SelvoTro.p2p.mode;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;

import com.SelvoTro.apkUpdata.RequestServer;
import com.SelvoTro.p2p.IOpenRemoteHandlerRecall;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.setting.handle.WifiDeviceHandle;
import valsadex.BasicHandleRelated.setting.iface.WiFiCmdRecallHandle;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

import org.json.JSONObject;

public class OpenRemoteHandler {

	/**
	 * Error codes passed to the view's showErrorTip, 0xa1 to 0xa4; they do not overlap the request
	 * ids 0xa5 to 0xa8, and SHOWNEWOPENVIEW_HANDLER is also sent through showErrorTip.
	 */
	public  static final int QUERYREMOTESTATUS_ERROR = 0xa1;  //获取uuid错误
	public  static final int GETCDKEY_ERROR = 0xa2;           //获取优惠码信息错误
	public  static final int OPENREMOTE_ERROR = 0xa3;         //开通远程错误
	public  static final int SAVEDATA_ERROR = 0xa4;           //保存到设备错误
	
	/**
	 * Request ids: each is both the Message.what posted to the worker thread and the id given to
	 * the request server, and the listener's switch depends on the two matching.
	 */
	public  static final int GETREMOTESTATUS_HANDLER = 0xa5;  //获取远程开通的Handler
	public  static final int GETCDKEYINFO_HANDLER = 0xa6;     //获取优惠码信息的Handler
	public  static final int USECDKEY_HANDLER = 0xa7;         //使用优惠码的Handler
	public  static final int SHOWNEWOPENVIEW_HANDLER = 0xa8;  //显示新的远程设置界面的Handler
	private WifiDeviceHandle mWifiDeviceHandle = null;        //用于发送指令到设备
	/**
	 * Starts at -1 and is set only from the devtype field of a status query that returned a
	 * non-zero error.
	 */
	private int devType = -1;                                 //设备类型
	private IOpenRemoteHandlerRecall viewRecall;              //结果返回

	/**
	 * 获取Json请求线程
	 */
	private HandlerThread mHandlerThread;

	/**
	 * 获取Json请求的Handler
	 */
	private OpenRemoteThreadHandler mHandler;

	public OpenRemoteHandler(IOpenRemoteHandlerRecall recall) {
		this.viewRecall = recall;
		//初始化命令处理
		if(mWifiDeviceHandle == null){
			// mRemoteCmdRecallHandle is assigned by its field initializer, which runs before the
			// constructor body, so it is already non-null here.
			mWifiDeviceHandle = new WifiDeviceHandle(mRemoteCmdRecallHandle);
		}
		
		//初始化Json线程
		if(this.mHandlerThread == null){
			// The thread is started before getLooper is called, because a HandlerThread has a
			// looper only once it runs; each instance owns its own thread for building requests.
			this.mHandlerThread = new HandlerThread("OpenRemoteFlowThread");
			this.mHandlerThread.start();
			this.mHandler = new OpenRemoteThreadHandler(this.mHandlerThread.getLooper());
		}
		
	}
	
	/**
	 * 远程开通相关请求JSON结果处理
	 */
	private OnResponseListener<JSONObject> remoteRequestListener = new OnResponseListener<JSONObject>() {
		
		/**
		 * 请求开始回调
		 * @param what 请求标识
		 */
		@Override
		public void onStart(int what) {
			LogWD.writeMsg(this, 512, "remoteRequestListener onStart() what = " + what);
			// Progress is shown when each request starts and hidden again in onFinish.
			viewRecall.showOrHideProgress(true);
		}

		/**
		 * 请求成功回调
		 * @param what 请求标识
		 * @param response 成功响应结果。
		 */
		@Override
		public void onSucceed(int what, Response<JSONObject> response) {
			LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() what = " + what);
			switch (what) {
			case GETREMOTESTATUS_HANDLER: {     //获取UID

				try {
					// A missing key makes getInt or getString throw, and the catch below turns
					// that into QUERYREMOTESTATUS_ERROR.
					JSONObject jsonObject = response.get();
					int errorCode = jsonObject.getInt("error");
					if(errorCode == 0){
						String uuidStr = jsonObject.getString("uuid");
						// An empty uuid is treated as a failed query: the error tip is shown, and
						// the break leaves the outer switch without updating the status.
						if(uuidStr == null || uuidStr.isEmpty()){
							viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);
							LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() uid或sn为空.");
							break;
						}
						String expireTimeStr = jsonObject.getString("expires");
						String devSN = jsonObject.getString("sn");
						LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() 获取UUID成功 expireTimeStr = " +
										expireTimeStr + " devSN = " + devSN + " uuidStr = " + uuidStr);
						
						ArrayMap<String,String> arrayMapData = new ArrayMap<String, String>();
						arrayMapData.put("expires", expireTimeStr);
						arrayMapData.put("sn", devSN);
						arrayMapData.put("uuid", uuidStr);
						// Status 1 marks a query result; the redemption path reports status 2 with
						// the same three keys.
						viewRecall.updataRemoteStatus(1, arrayMapData);
					}else{
						LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() errorCode = " 
						+ errorCode);
						// A non-zero error carries the device type, which chooses what the view
						// shows. For example, error 3 with devtype 1 shows the new opening view,
						// while devtype 5 shows the query error.
						int devType = jsonObject.getInt("devtype");
						setDevType(devType);
						LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() devType = " 
						+ devType);
						switch (devType) {
						case 0:
						case 1:
							viewRecall.showErrorTip(SHOWNEWOPENVIEW_HANDLER);
							break;
						default:
							viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR); 
							break;
						}
					}
				} catch (Exception e) {
					viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);    
					LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() 获取UUID解析异常.");
					LogWD.writeMsg(e);
				}
			}
				break;
			case GETCDKEYINFO_HANDLER:{  //获取优惠码信息
				try{
					JSONObject jsonObject = response.get();
					int errorCode = jsonObject.getInt("error");
					if(errorCode == 0){               //优惠码信息获取成功
						ArrayMap<String, String> arrayMap = new ArrayMap<String, String>();
						String codeStr = jsonObject.getString("code");
						// days and used are read as ints and stored as strings because the map
						// holds only strings; for example, days 30 becomes "30".
						int days = jsonObject.getInt("days");
						int used = jsonObject.getInt("used");
						arrayMap.put("code",codeStr);
						arrayMap.put("days",String.valueOf(days));
						arrayMap.put("used",String.valueOf(used));
						viewRecall.showCDKEYInfoDialog(arrayMap);

					}else{
						viewRecall.showErrorTip(GETCDKEY_ERROR);
						LogWD.writeMsg(this, 512, 
								"remoteRequestListener onSucceed() 获取优惠码信息错误处理");
					}
				}catch(Exception e){
					viewRecall.showErrorTip(GETCDKEY_ERROR);
					LogWD.writeMsg(this, 512, 
							"remoteRequestListener onSucceed() 获取优惠码信息解析异常");
					LogWD.writeMsg(e);
				}
				break;
			}
			case USECDKEY_HANDLER:{               //使用优惠码开通远程
				try {
					JSONObject jsonObject = response.get();
					int errorCode = jsonObject.getInt("error");
					if(errorCode == 0){
						String expireTimeStr = jsonObject.getString("expires");
						String devSN = jsonObject.getString("sn");
						String uuidStr = jsonObject.getString("uuid");
						LogWD.writeMsg(this, 2, "remoteRequestListener onSucceed() 使用优惠码开通远程成功 expireTimeStr = " +
								expireTimeStr + " devSN = " + devSN + " uuidStr = " + uuidStr);
						
						ArrayMap<String,String> arrayMapData = new ArrayMap<String, String>();
						arrayMapData.put("expires", expireTimeStr);
						arrayMapData.put("sn", devSN);
						arrayMapData.put("uuid", uuidStr);
						viewRecall.updataRemoteStatus(2, arrayMapData);
						// The P2P info is written to the device after the view update. The outcome
						// arrives at mRemoteCmdRecallHandle, which hides progress again and, on
						// error, shows SAVEDATA_ERROR.
						mWifiDeviceHandle.sendSetP2PInfoToDevice(expireTimeStr, devSN, uuidStr);
					}else{
						viewRecall.showErrorTip(OPENREMOTE_ERROR);
						LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() 开通远程错误处理");
					}
				}catch (Exception e) {
					viewRecall.showErrorTip(OPENREMOTE_ERROR);
					LogWD.writeMsg(this, 512, "remoteRequestListener onSucceed() 开通远程解析异常");
					LogWD.writeMsg(e);
				}
				break;
			}
			default:
				break;
			}
		}

		/**
		 * 请求失败回调
		 * @param what 请求标识
		 * @param response 失败相应结果。
		 */
		@Override
		public void onFailed(int what, Response<JSONObject> response) {
			LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() what = " + what);
			// Each transport failure maps to the same error code as a parse failure for that
			// request id; any other id is ignored.
			switch (what) {
			case GETREMOTESTATUS_HANDLER: {     //获取UID

				viewRecall.showErrorTip(QUERYREMOTESTATUS_ERROR);    
				LogWD.writeMsg(this, 2, "remoteRequestListener onFailed() 获取UUID失败.");

			}
				break;
			case GETCDKEYINFO_HANDLER:{            //获取优惠码信息
				viewRecall.showErrorTip(GETCDKEY_ERROR);
				LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() 获取优惠码信息失败");
				break;
			
			}
			case USECDKEY_HANDLER:{               //使用优惠码开通远程
				viewRecall.showErrorTip(OPENREMOTE_ERROR);
				LogWD.writeMsg(this, 512, "remoteRequestListener onFailed() 开通远程失败");
				break;
			}
			default:
				break;
			}
		}

		/**
		 * 请求结束回调
		 * @param what 请求标识
		 */
		@Override
		public void onFinish(int what) {
			LogWD.writeMsg(this, 512, "remoteRequestListener onFinish() what = " + what);
			// Paired with onStart, this hides the progress whether the request succeeded or
			// failed.
			viewRecall.showOrHideProgress(false);
		}
	};
	
	/**
	 * 向设备发送P2P信息命令的结果处理
	 */
	private WiFiCmdRecallHandle mRemoteCmdRecallHandle = new WiFiCmdRecallHandle() {
		
		/**
		 * 成功回调
		 * @param commandSendID 命令ID
		 */
		@Override
		public void successRecall(int commandSendID) {
			LogWD.writeMsg(this, 2, "successRecall() commandSendID = " + commandSendID);
			// Hides the progress that can still be showing once the redemption result has been
			// reported.
			viewRecall.showOrHideProgress(false);
		}
		
		/**
		 * 失败回调
		 * @param commandSendID 命令ID
		 */
		@Override
		public void errorRecall(int commandSendID) {
			// The handler's error code is read only for the log; the view receives just
			// SAVEDATA_ERROR.
			long errorCode = mWifiDeviceHandle.getErrorCode();
			LogWD.writeMsg(this, 2, "errorRecall() commandSendID = " + commandSendID +" errorCode = " + errorCode);
			viewRecall.showOrHideProgress(false);
			viewRecall.showErrorTip(SAVEDATA_ERROR);
			
		}
	};
	
	/**
	 * 获取设备UID
	 */
	public void getP2PUidSetToDatabase() {
		LogWD.writeMsg(OpenRemoteHandler.this, 2, "getP2PUidSetToDatabase()");
		// The serial comes from the registered-device singleton, so a device must be registered
		// before this call; for example, serial S1 gives host + "/media/iotcs/get?sn=S1".
		String devSn = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		String getRequestUrl = getCloudHost() + "/media/iotcs/get?sn=" + devSn;
		LogWD.writeMsg(OpenRemoteHandler.this, 2, "getP2PUidSetToDatabase() UID请求的Url为: " + getRequestUrl);
		
		Message msg = new Message();
		// 0xa5 equals GETREMOTESTATUS_HANDLER, which routes the message to the GET branch on the
		// worker thread.
		msg.what = 0xa5;
		msg.obj = getRequestUrl;
		mHandler.sendMessage(msg);

	}
	
	/**
	 * 获取CDKEY信息
	 */
	public void getP2PCouponCodeInfo(String cdkey){
		LogWD.writeMsg(OpenRemoteHandler.this, 512, "getP2PCouponCodeInfo() cdkey = " + cdkey);
		// The code is appended to the query string exactly as given; no device serial is needed
		// for this lookup.
		String getRequestUrl = getCloudHost() + "/media/iotcs/coupon/info?code=" + cdkey;
		LogWD.writeMsg(OpenRemoteHandler.this, 512, "getP2PCouponCodeInfo() 获取优惠码信息Url为: " + getRequestUrl);
		Message msg = new Message();
		msg.what = 0xa6;
		msg.obj = getRequestUrl;
		mHandler.sendMessage(msg);
		
	}
	
	/**
	 * 使用优惠码开通远程
	 * @param useDay:远程开通的有效期
	 * @param expireCode:输入的优惠码
	 */
	public void postUseCouponCodeSetP2P(int useDay,String expireCode){
		LogWD.writeMsg(OpenRemoteHandler.this, 512, "postUseCouponCodeSetP2P() useDay = " + useDay + " expireCode = " + expireCode);
		String devSn = RegistDeviceUserInfoInStance.getInstance().
				getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceSN();
		// For example, serial S1, useDay 30 and code ABC give host +
		// "/media/iotcs/put?sn=S1&days=30&code=ABC".
		String postRequestUrl = getCloudHost() + "/media/iotcs/put?sn=" + devSn + "&days="+ useDay + "&code=" + expireCode;
		LogWD.writeMsg(OpenRemoteHandler.this, 512, "postUseCouponCodeSetP2P() 开通远程Url为: " + postRequestUrl);
		Message msg = new Message();
		// 0xa7 equals USECDKEY_HANDLER, which selects the POST branch of the worker handler.
		msg.what = 0xa7;
		msg.obj = postRequestUrl;
		mHandler.sendMessage(msg);

	}
	
	/**
	 * The remote-access cloud; the setting remote.cloud.url points it elsewhere (for example at
	 * a stand-in on this machine).
	 */
	private static String getCloudHost() {
		// The default host is used when the system property is not set, and every request URL
		// built here starts with the returned value.
		return System.getProperty("remote.cloud.url", "https://www.p2pcloud.example");
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	/**
	 * 后台Json请求处理线程
	 */
	private class OpenRemoteThreadHandler extends Handler{

		public OpenRemoteThreadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LogWD.writeMsg(this, 512, "OpenRemoteThreadHandler handleMessage() msgWhat = " + msg.what);
			// Each branch only creates the request and queues it; the reply is handled in
			// remoteRequestListener under the same id.
			switch (msg.what) {
			case GETREMOTESTATUS_HANDLER: {
				String requestUrl = (String) msg.obj;
				Request<JSONObject> request =
						NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.GET);
				RequestServer.getInstance().add(GETREMOTESTATUS_HANDLER, request, remoteRequestListener);

			}
				break;
			case GETCDKEYINFO_HANDLER:{
				String requestUrl = (String) msg.obj;
				Request<JSONObject> request =
						NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.GET);
				RequestServer.getInstance().add(GETCDKEYINFO_HANDLER, request, remoteRequestListener);
				
				break;
			}
			case USECDKEY_HANDLER:{
				String requestUrl = (String) msg.obj;
				Request<JSONObject> request =
						NoHttp.createJsonObjectRequest(requestUrl, RequestMethod.POST);
				RequestServer.getInstance().add(USECDKEY_HANDLER, request, remoteRequestListener);
				
				break;
			}
			default:
				break;
			}
		}
	}
}
