/* Stand-in for the Baidu map SDK: an icon for a marker, held as a bitmap or as a drawable resource id
 * that the MapView decodes when it first draws it. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
	private Bitmap bitmap;
	private final int resId;

	BitmapDescriptor(Bitmap bitmap, int resId) {
		this.bitmap = bitmap;
		this.resId = resId;
	}

	/**
	 * The bitmap, decoding the resource on first use; null when neither can be had.
	 */
	Bitmap resolve(Resources res) {
		if (bitmap == null && resId != 0 && res != null) {
			try {
				bitmap = BitmapFactory.decodeResource(res, resId);
			} catch (RuntimeException e) {
				bitmap = null;
			}
		}
		return bitmap;
	}
}
