package com.welmerex.gaea.client.base;

/**
 * Plugins the app loads on demand.
 */
public enum PluginType {
	/** Speech input for the daily report. */
	VOICE
}
