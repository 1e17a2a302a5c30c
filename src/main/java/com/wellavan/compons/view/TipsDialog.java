package com.wellavan.compons.view;

import android.content.Context;

/**
 * ConfirmDialog for the rule description of the custom form fields.
 */
public class TipsDialog extends ConfirmDialog {

	public TipsDialog(Context context, String title, String message, int type,
			Object listener) {
		super(context, title, message, type, listener);
	}

	public TipsDialog(Context context, String title, int type, Object listener) {
		super(context, title, type, listener);
	}
}
