package com.SelvoTro.BImageLoad;

import valsadex.BasicHandleRelated.common.utils.AppPathInfo;

/**
 * The phone folder where pictures are cached.
 */
public class LocalCacheUtils {
	public static String CACHE_PATH = AppPathInfo.getCachePath();
}
