package com.SelvoTro.dlnaorcastcontrol.View;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * The chooser between a DLNA TV and a Chromecast. Pushing and casting are switched off in this
 * build and nothing creates the chooser: only what the music player names, so that it compiles.
 */
public class DlnaAndCastChoicePoPwindow {
	public enum DlnaPushMark {
		MusicPush
	}

	public DlnaAndCastChoicePoPwindow(Context context, DlnaPushMark mark) {
	}

	public void initGoogleTvStickPoPwindow(View dropView, Handler handler) {
	}
}
