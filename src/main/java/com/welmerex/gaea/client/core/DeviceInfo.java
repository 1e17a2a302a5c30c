package com.welmerex.gaea.client.core;

import com.welmerex.gaea.client.storage.GlobalSettings;

/**
 * Device facts of GlobalSettings under the name some screens use.
 */
public class DeviceInfo {

	private static DeviceInfo instance;

	private DeviceInfo() {
	}

	public static synchronized DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public int getScreenWidth() {
		return GlobalSettings.getInstance().getScreenWidth();
	}
}
