package com.SelvoTro.newmusicplayer.utils;

import android.graphics.Bitmap;

/**
 * A blurred copy of a picture, for the player's backgrounds.
 */
public class FastBlurUtil {
	/** The picture blurred by a box blur of the radius, run across and then down. */
	public static Bitmap toBlur(Bitmap src, int radius) {
		int w = src.getWidth();
		int h = src.getHeight();
		int[] pixels = new int[w * h];
		src.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] across = new int[w * h];
		blur(pixels, across, w, h, 1, w, radius);
		blur(across, pixels, h, w, w, 1, radius);
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Averages each pixel of every line with its neighbours up to radius along the line. */
	private static void blur(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < length; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
					int p = in[base + k * step];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
