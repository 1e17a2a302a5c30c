package com.wellavan.lightapp.dailyreport.util;

import android.content.Context;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.compons.http.HttpUtils;

/**
 * Set up before the first request of a session: the server's host name is looked up off the UI
 * thread, so that when a later lookup fails the report requests can retry on the address it had
 * (BlogApi asks HttpUtils.resolveHost, which falls back on the last known address).
 */
public class HttpCommonUtil {

	private static Context appContext;

	public static void init(Context context) {
		if (context != null) {
			appContext = context.getApplicationContext();
		}
		final String host;
		try {
			host = GlobalSettings.getSettings().locale;
		} catch (Exception e) {
			return;
		}
		Thread lookup = new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUtils.resolveHost(host);
			}
		}, "resolve-server");
		lookup.setDaemon(true);
		lookup.start();
	}

	public static Context getContext() {
		return appContext;
	}
}
