package com.wellavan.base.login.device;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import com.amap.api.location.AMapLocation;
import com.wellavan.base.login.util.LoginUtils;

/**
 * The login utilities under the name the account, H5 and visit screens call them by; each member
 * hands on to LoginUtils, toRoundBitmap crops a head picture to a circle.
 */
public class LoginHelper extends LoginUtils {

	public static String toAbsoluteUrl(String url) {
		return absoluteUrl(url);
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		return getRealPathFromUri(context, uri);
	}

	public static String getAmapAddress(AMapLocation location) {
		return formatAmapAddress(location);
	}

	public static String encodeChars(String src) {
		return encodeValue(src);
	}

	public static void openScriptOrUrl(String action, Context context) {
		openVisitMenu(action, context);
	}

	/**
	 * The largest centred square of the bitmap, drawn inside a circle on a transparent ground.
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawOval(new RectF(0, 0, size, size), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}
}
