/* Stand-in for the Easemob (Hyphenate) customer-service chat SDK (cloud and native library cannot be had): picture decoding. */
package com.hyphenate.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	/**
	 * The picture decoded at the largest power-of-two reduction that still covers the width and
	 * height; null when the file is not a picture.
	 */
	public static Bitmap decodeScaleImage(String imagePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(imagePath, options);
	}
}
