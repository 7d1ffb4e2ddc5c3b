package com.SelvoTro.apkUpdata;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.SelvoTro.Language.Strings;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URL;

import pny.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Asks the update server whether a newer app exists and offers it. The server answers
 * GET /apk/version.json with {"version", "url"}; the url (of the new app, may be relative to the
 * server) is opened when the user accepts.
 */
public class ProcessAPKUpdate {
	private static final int CHECK_VERSION_WHAT = 0x1001;
	private final Context mContext;

	public ProcessAPKUpdate(Context context) {
		mContext = context;
	}

	/** The app and firmware update server; the setting update.server.url points it elsewhere (for example at a stand-in on this machine). */
	public static String getUpdateServer() {
		return System.getProperty("update.server.url", "https://update.example");
	}

	/** Runs on a worker thread; the answer comes on the main thread, which offers a newer app. */
	public void checkVersionIsNeedUpdate() {
		String url = getUpdateServer() + "/apk/version.json";
		LogWD.writeMsg(this, 512, "checkVersionIsNeedUpdate() " + url);
		RequestServer.getInstance().add(CHECK_VERSION_WHAT, NoHttp.createJsonObjectRequest(url, RequestMethod.GET), new OnResponseListener<JSONObject>() {
			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				String serverVersion = response.get().optString("version");
				String apkUrl = response.get().optString("url");
				String localVersion;
				try {
					localVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
				} catch (Exception e) {
					LogWD.writeMsg(e);
					return;
				}
				LogWD.writeMsg(ProcessAPKUpdate.this, 512, "checkVersionIsNeedUpdate() server = " + serverVersion + " local = " + localVersion);
				if (compareVersion(serverVersion, localVersion) > 0) {
					showUpdateDialog(serverVersion, apkUrl);
				}
			}

			@Override
			public void onFailed(int what, Response<JSONObject> response) {
				LogWD.writeMsg(ProcessAPKUpdate.this, 512, "checkVersionIsNeedUpdate() no answer from the update server");
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}

	private void showUpdateDialog(String version, final String apkUrl) {
		new AlertDialog.Builder(mContext)
				.setMessage(String.format(Strings.getString(R.string.Apk_MSG_Update_Tip, mContext), version))
				.setPositiveButton(Strings.getString(R.string.Dialog_Btn_OK, mContext), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = apkUrl;
						try {
							url = new URL(new URL(getUpdateServer()), apkUrl).toString();
						} catch (MalformedURLException e) {
							LogWD.writeMsg(e);
						}
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton(Strings.getString(R.string.Dialog_Btn_Cancel, mContext), null)
				.show();
	}

	/** Compares dotted versions number by number: above 0 when a is newer than b. */
	private static int compareVersion(String a, String b) {
		String[] as = a.split("\\."), bs = b.split("\\.");
		for (int i = 0; i < Math.max(as.length, bs.length); i++) {
			long x = i < as.length && !as[i].isEmpty() ? Long.parseLong(as[i]) : 0;
			long y = i < bs.length && !bs[i].isEmpty() ? Long.parseLong(bs[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
