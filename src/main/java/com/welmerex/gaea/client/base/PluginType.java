package com.welmerex.gaea.client.base;

/**
 * Plugins the app loads on demand, each with the service class it starts.
 */
public enum PluginType {
	/** Speech input for the daily report. */
	VOICE("com.wellavan.base.voice.VoiceService");

	final String serviceClass;

	PluginType(String serviceClass) {
		this.serviceClass = serviceClass;
	}
}
