package valsadex.BasicHandleRelated.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import valsadex.BasicHandleRelated.logmanage.LogWD;

/**
 * Small helpers of the screens.
 */
public class UtilTools {
	public static void setStatusBarColor(Activity activity, int colorResId) {
		activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
	}

	/** The height of the phone's status bar in pixels, 0 when it has none. */
	public static int getStatusBarHeight(Context context) {
		return getSystemDimension(context, "status_bar_height");
	}

	/** Whether the phone shows a navigation bar on screen. */
	public static boolean checkDeviceHasNavigationBar(Context context) {
		int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && context.getResources().getBoolean(id);
	}

	/** The height of the phone's navigation bar in pixels, 0 when it has none. */
	public static int getNavigationBarHeight(Context context) {
		return getSystemDimension(context, "navigation_bar_height");
	}

	private static int getSystemDimension(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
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

	/** A size given in bytes, shown with its unit (B, KB, MB, GB or TB). */
	public static String FormetFileSize(String byteValue) {
		double size = Double.parseDouble(byteValue);
		if (size < 1024) {
			return (long) size + "B";
		}
		return FormetkbTo(String.valueOf(size / 1024));
	}

	/** A path URL-encoded as UTF-8, each part on its own, so that its "/" stay. */
	public static String getURLCodeInfoFromUTF8(String path) {
		StringBuilder encoded = new StringBuilder();
		String[] parts = path.split("/", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				encoded.append('/');
			}
			try {
				encoded.append(URLEncoder.encode(parts[i], "UTF-8").replace("+", "%20"));
			} catch (Exception e) {
				encoded.append(parts[i]);
			}
		}
		return encoded.toString();
	}

	/** The extension of a file name, "" when it has none. */
	public static String getFileTypeFromName(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/** A time in milliseconds as a date and a time joined by "T". */
	public static String getTimeFromLong(long time) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(time));
	}

	/** A URL-encoded text decoded as UTF-8; the text as it is when it can't be decoded. */
	public static String getUTF8CodeInfoFromURL(String info) {
		try {
			return URLDecoder.decode(info, "UTF-8");
		} catch (Exception e) {
			return info;
		}
	}

	/** A URL-encoded path as the plain path (the same decoding as getUTF8CodeInfoFromURL). */
	public static String getInfoUTF8toStr(String info) {
		return getUTF8CodeInfoFromURL(info);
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

	/** A path with its spaces written as "%20", so that it can stand in a URL. */
	public static String strSpaceConversionTo20(String path) {
		return path.replace(" ", "%20");
	}

	/** The picture embedded in a music file of the phone, or null. */
	public static Bitmap getLocalMusicBitmap(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			byte[] picture = retriever.getEmbeddedPicture();
			return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				LogWD.writeMsg(e);
			}
		}
	}
}
