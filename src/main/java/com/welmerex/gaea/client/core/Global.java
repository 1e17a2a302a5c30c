package com.welmerex.gaea.client.core;

/**
 * Global mode flags.
 */
public class Global {

	/** Customer lists come from the server (true) or the offline copy (false). */
	public static boolean onlineMode = false;

	private Global() {
	}
}
