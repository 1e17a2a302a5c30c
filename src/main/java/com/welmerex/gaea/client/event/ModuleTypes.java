package com.welmerex.gaea.client.event;

/**
 * ModuleType under the name some screens import.
 */
public class ModuleTypes {

	/** The same constants as ModuleType.Module. */
	public static class Module extends ModuleType.Module {
		private Module() {
			super(null);
		}
	}
}
