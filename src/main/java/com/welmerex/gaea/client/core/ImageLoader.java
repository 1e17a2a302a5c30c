package com.welmerex.gaea.client.core;

import android.content.Context;

/**
 * The image loader of util under the name some screens import: with(context).load(url).into(view).
 */
public class ImageLoader {

	private ImageLoader() {
	}

	public static com.welmerex.gaea.client.util.ImageLoader with(Context context) {
		return com.welmerex.gaea.client.util.ImageLoader.getInstance(context);
	}
}
