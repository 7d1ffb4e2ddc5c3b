/*
 * Holds the local storage paths: a folder named after AppPathInfo.app_package_name under the
 * external storage root, and a backup folder inside it, both computed once when the class loads.
 */
package com.SelvoTro.newContactBackup.common;

import android.os.Environment;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

import java.io.File;

public class BackupConstants {

    public static final String APP_PATH_NAME = AppPathInfo.app_package_name;
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + APP_PATH_NAME;
    public static final String BACK_UP_CACHE_DATA = APP_PATH + "/backup";

}
