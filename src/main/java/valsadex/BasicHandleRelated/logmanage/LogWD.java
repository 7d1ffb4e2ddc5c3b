package valsadex.BasicHandleRelated.logmanage;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/**
 * The app's log: messages go to logcat under the caller's class name and module flag; exceptions
 * are also appended to the crash log in the app's log folder.
 */
public class LogWD {
	public static final String CRASH_LOG_NAME = "crash.log";

	public static void writeMsg(Object tag, int moduleFlag, String msg) {
		String name = tag == null ? "LogWD" : tag.getClass().getName();
		Log.d(name, "[" + moduleFlag + "] " + msg);
	}

	public static void writeMsg(Throwable e) {
		Log.e("LogWD", "exception", e);
		File folder = new File(AppPathInfo.getLogPath());
		folder.mkdirs();
		try (PrintWriter writer = new PrintWriter(new FileWriter(new File(folder, CRASH_LOG_NAME), true))) {
			writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			e.printStackTrace(writer);
		} catch (Exception ignore) {
			Log.e("LogWD", "crash log not written", ignore);
		}
	}
}
