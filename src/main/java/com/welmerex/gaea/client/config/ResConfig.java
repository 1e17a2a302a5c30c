package com.welmerex.gaea.client.config;

import android.content.Context;

import com.welmerex.gaea.client.storage.GlobalSettings;

/**
 * Makes sure the settings are loaded when a receiver runs in a process the splash screen did not
 * start.
 */
public class ResConfig {

	private ResConfig() {
	}

	public static void load(Context context) {
		GlobalSettings.getInstance().init(context.getApplicationContext());
	}
}
