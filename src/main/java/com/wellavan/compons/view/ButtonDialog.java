package com.wellavan.compons.view;

import android.content.Context;

/**
 * ConfirmDialog under another name; its listeners are ButtonDialog.OnButtonClickListener.
 */
public class ButtonDialog extends ConfirmDialog {

	public ButtonDialog(Context context, String title, String message, int type,
			Object listener) {
		super(context, title, message, type, listener);
	}

	public ButtonDialog(Context context, String title, int type, Object listener) {
		super(context, title, type, listener);
	}
}
