package org.apache.cordova.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welmerex.gaea.client.util.StringUtils;

import java.io.ByteArrayOutputStream;

/**
 * URL and bitmap helpers of the H5 pages: the language and menu parameters added to page URLs,
 * the web view snapshot and the thumbnail bytes for sharing.
 */
public class Util {

	/** Query parameter that tells an H5 page the app language. */
	public static final String LANGUAGE_PARAM = "language";

	/**
	 * Appends the app language as a query parameter at the very end of the URL, after any
	 * fragment query as well: "a.html#/home?x=1" becomes "a.html#/home?x=1&language=zh".
	 */
	public static String addLanguageFormatForUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		return addParmaForUrl(url, LANGUAGE_PARAM + "=" + StringUtils.getLanguage());
	}

	/**
	 * Appends one "name=value" parameter, with "?" when the URL has no query yet and "&"
	 * otherwise.
	 */
	public static String addParmaForUrl(String url, String param) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + param;
	}

	/**
	 * The bitmap as PNG bytes; the bitmap is recycled afterwards when needRecycle is set.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * Snapshot of the visible part of the web view, or null while it has no size.
	 */
	public static Bitmap captureWebView(WebView webView) {
		int width = webView.getWidth();
		int height = webView.getHeight();
		if (width <= 0 || height <= 0) {
			return null;
		}
		Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		webView.draw(new Canvas(screenshot));
		return screenshot;
	}
}
