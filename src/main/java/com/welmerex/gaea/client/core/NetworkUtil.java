package com.welmerex.gaea.client.core;

import android.content.Context;

/**
 * The network checks of util.NetworkUtil under the names some screens use.
 */
public class NetworkUtil {

	private NetworkUtil() {
	}

	public static boolean isNetworkAvailable(Context context) {
		return com.welmerex.gaea.client.util.NetworkUtil.isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}
}
