/*
 * Fetches a JSON description of the newest firmware for the registered device's model through the
 * shared request queue, compares its dotted version with the disk's, and reports through the
 * callback. The answer is kept in mUpdataInfo, which downloadFWHandler reads, so a download needs
 * a check that reached onSucceed first.
 */
package com.SelvoTro.HomePage.FirmUpgrade;

import android.net.Uri;

import com.SelvoTro.apkUpdata.ProcessAPKUpdate;
import com.SelvoTro.apkUpdata.RequestServer;
import com.wd.jnibean.receivestruct.receivesystemstruct.AutoUpdate;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;
import valsadex.BasicHandleRelated.logmanage.LogWD;
import valsadex.BasicHandleRelated.userrecord.RegistDeviceUserInfoInStance;

/**
 * Asks the firmware server for the newest firmware of the connected disk's model and downloads it.
 * The server answers GET /firmware/&lt;model&gt;.json with {"fwname", "fwver", "fwurl"}; fwurl may be
 * relative to the server. The server is ProcessAPKUpdate.getUpdateServer().
 */
public class CheckServerFwVersion {
	private static final int CHECK_FW_VERSION_WHAT = 0x146;

	public interface CheckFwVersionCallback {
		void getNewFwVersion(boolean isNewFwVersion, FwVersionUpdataInfo updataInfo);

		void downLoadFWResult(boolean isSuccess, String localFilePath);
	}

	private CheckFwVersionCallback mCallback;
	private FwVersionUpdataInfo mUpdataInfo;

	/** Calls back getNewFwVersion on the main thread: new when the server's firmware is newer than the disk's. */
	public void startCheckFwVersion(CheckFwVersionCallback callback, final AutoUpdate deviceInfo) {
		mCallback = callback;
		// The model comes from the registered device record, not from deviceInfo; Uri.encode
		// escapes characters such as a space (it becomes %20) so the name fits in the path.
		String deviceName = RegistDeviceUserInfoInStance.getInstance().getRegestDeviceUserInfo().getDeviceInfoBean().getDeviceName();
		String url = ProcessAPKUpdate.getUpdateServer() + "/firmware/" + Uri.encode(deviceName) + ".json";
		LogWD.writeMsg(this, 0x4000, "startCheckFwVersion() " + url);
		RequestServer.getInstance().add(CHECK_FW_VERSION_WHAT, NoHttp.createJsonObjectRequest(url, RequestMethod.GET), new OnResponseListener<JSONObject>() {
			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				JSONObject answer = response.get();
				// optString gives "" for a missing key, so an answer without fwver yields an empty
				// version and the check below reports nothing new.
				mUpdataInfo = new FwVersionUpdataInfo(answer.optString("fwname"), answer.optString("fwver"), answer.optString("fwurl"));
				// Dots are removed and the digits compared as one number: server "2.0.1" becomes
				// 201 and disk "1.9.8" becomes 198, so the server firmware counts as new. A null
				// deviceInfo gives false.
				boolean isNew = deviceInfo != null && !mUpdataInfo.getFwver().isEmpty()
						&& Long.parseLong(mUpdataInfo.getFwver().replace(".", "")) > Long.parseLong(deviceInfo.getLocalFirmwareVersion().replace(".", ""));
				LogWD.writeMsg(CheckServerFwVersion.this, 0x4000, "server firmware " + mUpdataInfo.getFwver() + " isNew = " + isNew);
				mCallback.getNewFwVersion(isNew, mUpdataInfo);
			}

			@Override
			public void onFailed(int what, Response<JSONObject> response) {
				LogWD.writeMsg(CheckServerFwVersion.this, 0x4000, "startCheckFwVersion() no answer from the firmware server");
				// A failed request still calls back, with no info, so the caller sees "not new".
				mCallback.getNewFwVersion(false, null);
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	/** Downloads the firmware of the last check into the app's folder on a worker thread; calls back downLoadFWResult there. */
	public void downloadFWHandler() {
		new Thread() {
			@Override
			public void run() {
				File file = new File(AppPathInfo.getAppPath() + File.separator + "opensave", mUpdataInfo.getFwname());
				boolean isSuccess = false;
				HttpURLConnection connection = null;
				try {
					file.getParentFile().mkdirs();
					// The URL is resolved against the server: a relative fwurl such as "/fw/a.bin"
					// lands on the server's host, and an absolute one is used as it is.
					connection = (HttpURLConnection) new URL(new URL(ProcessAPKUpdate.getUpdateServer()), mUpdataInfo.getFwurl()).openConnection();
					try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
						byte[] buffer = new byte[8192];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
					}
					isSuccess = true;
				} catch (Exception e) {
					LogWD.writeMsg(CheckServerFwVersion.this, 0x4000, "downloadFWHandler() failed " + e);
					// Any error removes the partial file, so nothing is left behind at that path.
					file.delete();
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				// Runs on the worker thread whether or not the download worked; a path is given
				// only on success.
				mCallback.downLoadFWResult(isSuccess, isSuccess ? file.getPath() : null);
			}
		}.start();
	}
}
