package valsadex.BasicHandleRelated.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.SelvoTro.Language.Strings;
import com.bumptech.glide.request.target.ViewTarget;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.FunctionSwitchFolder.FunctionSwitch;
import pny.wd.activities.R;
import valsadex.BasicHandleRelated.logmanage.AppException;

/**
 * The app: applies the vendor profile and the chosen language, installs the crash handler and sets
 * up the image loader before any screen opens.
 */
public class WDApplication extends Application {
	private static WDApplication instance;
	/** Paths of files shared into the app, waiting to be sent to the disk. */
	private final List<String> mSharePaths = new ArrayList<String>();

	static {
		// Glide keeps its request in a view's tag of its own, so the screens may tag the views
		// they load into (once per process).
		ViewTarget.setTagId(R.id.glide_tag);
	}

	public static WDApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		FunctionSwitch.setValue();
		AppException.getInstance(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Strings.applyLanguage();
	}

	public List<String> getSharePaths() {
		return mSharePaths;
	}

	public SharedPreferences getSettings() {
		return getSharedPreferences("wdsettings", Context.MODE_PRIVATE);
	}

	/** Whether the firmware version may be offered: not when the user declined that version. */
	public boolean getPormit(String newVersion) {
		return !getSettings().getString("declinedFwVersion", "").equals(newVersion);
	}

	/** The user declined this firmware version: it is not offered again. */
	public void setNoPormit(String newVersion) {
		getSettings().edit().putString("declinedFwVersion", newVersion).apply();
	}

	/** 1 shows the KuKe cinema entry on an S2 disk. */
	public int getIsShowKuKeVideo() {
		return getSettings().getInt("isShowKuKeVideo", 0);
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/** How the image loader shows pictures: cached in memory and on the phone. */
	public DisplayImageOptions getOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}
}
