package com.welmerex.gaea.client.event;

/**
 * The module constants of ModuleType under the name some screens import.
 */
public class EventConstants {

	/** The same constants as ModuleType.Module. */
	public static class Module extends ModuleType.Module {
		private Module() {
			super(null);
		}
	}
}
