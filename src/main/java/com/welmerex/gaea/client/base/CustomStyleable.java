package com.welmerex.gaea.client.base;

/**
 * The attributes of the custom text fields (attrs.xml, declare-styleable "customText").
 */
public class CustomStyleable {

	public static final int[] customText = R.styleable.customText;

	private CustomStyleable() {
	}
}
