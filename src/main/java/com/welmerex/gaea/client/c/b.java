package com.welmerex.gaea.client.c;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.storage.SettingsFile;

/**
 * Short names of the server settings, as some request helpers call them: d() is the base URL,
 * c() the settings, whose d_3 is the server host.
 */
public class b {

	private b() {
	}

	public static String d() {
		return GlobalSettings.getBaseUrl();
	}

	public static Settings c() {
		return new Settings(GlobalSettings.getSettings());
	}

	/** The host of the settings under the name the callers read. */
	public static class Settings {
		public final String d_3;

		Settings(SettingsFile settings) {
			this.d_3 = settings.serverIp;
		}
	}
}
