/*
 * Lists the root paths of the phone's mounted storages, with the primary storage first.
 */
package valsadex.BasicHandleRelated.filesourcemanage.localfilemanage;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import valsadex.BasicHandleRelated.application.WDApplication;

/**
 * The phone's mounted storages: the primary one, then any other (an SD card), found from the
 * app's folders on them ("<storage>/Android/data/<package>/files").
 */
public class GetFinalStorageForLocal {
	private final List<String> mStorageDirList = new ArrayList<String>();

	public void acceptMountDir() {
		// The list is cleared before it is filled again, so calling this twice adds no duplicates.
		mStorageDirList.clear();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mStorageDirList.add(Environment.getExternalStorageDirectory().getPath());
		}
		File[] appDirs = WDApplication.getInstance().getExternalFilesDirs(null);
		// Index 0 is the primary storage's app folder, which is already added above; null entries
		// are storages that cannot be used now.
		for (int i = 1; i < appDirs.length; i++) {
			if (appDirs[i] != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(appDirs[i]))) {
				String path = appDirs[i].getPath();
				// Cutting here gives the storage's root: "/storage/sdcard1/Android/data/pkg/files"
				// becomes "/storage/sdcard1". Without the marker, the whole path is kept.
				int appFolder = path.indexOf("/Android/data/");
				mStorageDirList.add(appFolder < 0 ? path : path.substring(0, appFolder));
			}
		}
	}

	public List<String> getStorageDirList() {
		return mStorageDirList;
	}
}
