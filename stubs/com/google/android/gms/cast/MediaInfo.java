package com.google.android.gms.cast;

/**
 * Stands in for Play services cast's MediaInfo (not served): a media item to cast, its content id
 * (URL) and MIME type. Casting is switched off in this build; only what the music player names.
 */
public class MediaInfo {
	private final String mContentId;
	private final String mContentType;

	public MediaInfo(String contentId, String contentType) {
		mContentId = contentId;
		mContentType = contentType;
	}

	public String getContentId() {
		return mContentId;
	}

	public String getContentType() {
		return mContentType;
	}
}
