package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;

/**
 * Small helpers of the screens.
 */
public class UtilTools {
	public static void setStatusBarColor(Activity activity, int colorResId) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** A size given in KB, shown with its unit (KB, MB, GB or TB). */
	public static String FormetkbTo(String kbValue) {
		double size = Double.parseDouble(kbValue);
		String[] units = {"KB", "MB", "GB", "TB"};
		int unit = 0;
		while (size >= 1024 && unit < units.length - 1) {
			size /= 1024;
			unit++;
		}
		return new DecimalFormat("0.00").format(size) + units[unit];
	}

	/** A URL-encoded text decoded as UTF-8; the text as it is when it can't be decoded. */
	public static String getUTF8CodeInfoFromURL(String info) {
		try {
			return URLDecoder.decode(info, "UTF-8");
		} catch (Exception e) {
			return info;
		}
	}

	/** 0 = mobile data, 1 = WiFi, -1 = no network. */
	public static int getNetworkConnectType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_MOBILE ? 0 : 1;
	}

	public static void hideSoftKeyboard(Context context, IBinder windowToken) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, 0);
	}

	/** A path URL-encoded as UTF-8, segment by segment, its "/" kept. */
	public static String getURLCodeInfoFromUTF8(String info) {
		String[] segments = info.split("/", -1);
		StringBuilder encoded = new StringBuilder();
		try {
			for (int i = 0; i < segments.length; i++) {
				encoded.append(i > 0 ? "/" : "").append(URLEncoder.encode(segments[i], "UTF-8").replace("+", "%20"));
			}
		} catch (Exception e) {
			return info;
		}
		return encoded.toString();
	}
}
