/*
 * Exercises the app update check that building the home page starts. The server's apk/version.json
 * must be offered in an AlertDialog when its version is newer than the app's, and not when it
 * equals it. The second half has no dialog to wait for. It counts the version.json requests the
 * server received, then sends one more request through RequestServer and waits for its onFinish
 * before checking that the latest dialog is still the first offer.
 */
package com.SelvoTro.apkUpdata;

import android.app.AlertDialog;

import com.SelvoTro.HomePage.HomePageSmartHDDActivity;
import com.updateserver.UpdateServer;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pny.wd.testsupport.DeviceTestSupport.freshDisk;
import static pny.wd.testsupport.DeviceTestSupport.waitFor;

/** The app's update check, started by the home page, against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProcessAPKUpdateTest {
	/**
	 * Created inside the test; tearDown stops it and clears the URL property.
	 */
	private UpdateServer server;

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("update.server.url");
	}

	private long versionChecks() {
		// Counts exact path matches, so the second home page's check raises the count to 2.
		return server.getRequests().stream().filter("/apk/version.json"::equals).count();
	}

	@Test
	public void newerAppIsOfferedAndTheSameVersionIsNot() throws Exception {
		freshDisk("Disk1");
		File files = Files.createTempDirectory("update").toFile();
		File versionFile = new File(files, "apk/version.json");
		versionFile.getParentFile().mkdirs();
		// The server offers version 1.0.10 against the app's 1.0.0.
		Files.write(versionFile.toPath(), "{\"version\":\"1.0.10\",\"url\":\"/apk/wifidisk.apk\"}".getBytes());
		server = new UpdateServer(files);
		System.setProperty("update.server.url", server.getUrl());

		Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((ShadowAlertDialog) shadowOf(offer)).getMessage().toString().contains("1.0.10"));
		// Dismissed, and its reference kept, so the final check can tell whether any newer dialog
		// appeared.
		offer.dismiss();

		// The app's own version (the manifest's 1.0.0) is not offered.
		Files.write(versionFile.toPath(), "{\"version\":\"1.0.0\",\"url\":\"/apk/wifidisk.apk\"}".getBytes());
		Robolectric.buildActivity(HomePageSmartHDDActivity.class).setup();
		// Waiting for two requests ensures the second check reached the server before the probe
		// request is sent.
		waitFor(() -> versionChecks() == 2);
		// The queue answers in order: once a later request is answered, the check's answer was handled.
		boolean[] answered = {false};
		RequestServer.getInstance().add(0, NoHttp.createJsonObjectRequest(server.getUrl() + "/apk/version.json", RequestMethod.GET), new OnResponseListener<JSONObject>() {
			public void onStart(int what) {
			}

			public void onSucceed(int what, Response<JSONObject> response) {
			}

			public void onFailed(int what, Response<JSONObject> response) {
			}

			public void onFinish(int what) {
				// Set in onFinish, which runs whether the request succeeded or failed.
				answered[0] = true;
			}
		});
		waitFor(() -> answered[0]);
		// The latest alert dialog must still be the dismissed offer, so no offer was made for
		// 1.0.0.
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
	}
}
