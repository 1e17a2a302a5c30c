package com.welmerex.gaea.client.base;

/**
 * Resource tables under the names some views use.
 */
public class ResourceTable {

	private ResourceTable() {
	}

	public static class Styleable {
		public static final int[] customText = R.styleable.customText;

		private Styleable() {
		}
	}
}
