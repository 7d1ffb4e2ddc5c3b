package valsadex.BasicHandleRelated.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files no larger than needed, so a big photo does not take the memory of its
 * full size.
 */
public class LoadingLargeBitmap {

	/**
	 * The picture of the file, scaled down by the largest power of two that keeps both sides at
	 * least the asked size; null when the file is no picture. May throw OutOfMemoryError.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture of the file as it is, or null when it can't be read. */
	public static Bitmap decodeSampledBitmapFromFile(String path) {
		try {
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			return null;
		}
	}
}
