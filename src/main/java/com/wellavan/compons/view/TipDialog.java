package com.wellavan.compons.view;

import android.content.Context;

/**
 * A one-button tip: ConfirmDialog under the name the print settings use.
 */
public class TipDialog extends ConfirmDialog {

	public TipDialog(Context context, String title, String message, int type,
			Object listener) {
		super(context, title, message, type, listener);
	}

	public TipDialog(Context context, String title, int type, Object listener) {
		super(context, title, type, listener);
	}
}
