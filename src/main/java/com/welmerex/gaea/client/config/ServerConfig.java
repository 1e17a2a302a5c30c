package com.welmerex.gaea.client.config;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.storage.SettingsFile;

/**
 * The server settings of GlobalSettings under the name some request senders use.
 */
public class ServerConfig {

	private ServerConfig() {
	}

	public static String getServerUrl() {
		return GlobalSettings.getBaseUrl();
	}

	public static SettingsFile getConfig() {
		return GlobalSettings.getSettings();
	}
}
