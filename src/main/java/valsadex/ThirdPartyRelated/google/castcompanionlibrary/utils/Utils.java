package valsadex.ThirdPartyRelated.google.castcompanionlibrary.utils;

import android.os.Bundle;

import com.google.android.gms.cast.MediaInfo;

/**
 * Helpers of the Cast companion library. Casting is switched off in this build: only what the
 * music player names, so that it compiles.
 */
public class Utils {
	/** The media as intent extras: its content id and type. */
	public static Bundle fromMediaInfo(MediaInfo info) {
		Bundle bundle = new Bundle();
		bundle.putString("movie-urls", info.getContentId());
		bundle.putString("content-type", info.getContentType());
		return bundle;
	}
}
