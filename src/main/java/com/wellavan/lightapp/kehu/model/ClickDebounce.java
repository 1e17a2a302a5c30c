/*
 * Holds one process-wide timestamp in a public static field.
 */
package com.wellavan.lightapp.kehu.model;

public class ClickDebounce {
	public static long lastClickTime;
}
