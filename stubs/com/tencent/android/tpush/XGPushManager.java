/* Stand-in for the Tencent XG push SDK: registration with the push cloud. The stand-in cannot reach
 * that cloud and has no device token of its own: a registration fails (ERROR_NO_SERVICE) unless a test
 * or run set a token with setDeviceToken(...), in which case it succeeds with that token. It keeps
 * the account last registered. Callbacks reach the caller on the main thread. */
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {
	public static final int ERROR_NO_SERVICE = -1;

	private static String deviceToken;
	private static String account;

	public static synchronized void setDeviceToken(String token) {
		deviceToken = token;
	}

	/** The account of the last successful registration, or null. */
	public static synchronized String getRegisteredAccount() {
		return account;
	}

	public static void registerPush(Context context, String account) {
		registerPush(context, account, null);
	}

	public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
		final String token;
		synchronized (XGPushManager.class) {
			token = deviceToken;
			if (token != null) {
				XGPushManager.account = account;
			}
		}
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (token != null) {
					callback.onSuccess(token, 0);
				} else {
					callback.onFail(null, ERROR_NO_SERVICE, "push service not reachable");
				}
			}
		});
	}
}
