package com.wellavan.compons.view;

import android.content.Context;

/**
 * ConfirmDialog used for the upgrade notice.
 */
public class NoticeDialog extends ConfirmDialog {

	public interface NoticeDialogListener extends ConfirmDialogListener {
	}

	public NoticeDialog(Context context, String title, String message, int type,
			Object listener) {
		super(context, title, message, type, listener);
	}

	public NoticeDialog(Context context, String title, int type, Object listener) {
		super(context, title, type, listener);
	}
}
