package valsadex.BasicHandleRelated.dlnaorcastcontrol;

import com.google.android.gms.cast.MediaInfo;

/**
 * What casting a file to a Chromecast needs. Casting is switched off in this build
 * (FunctionSwitch.chromecast_function_switch is false): only what the music player names, so that
 * it compiles; no file is castable.
 */
public class ChromeCastPushLogicLayer {
	public static String getMediaType(String path) {
		return "";
	}

	public static MediaInfo buildMediaInfoFromPath(String path) {
		return null;
	}
}
