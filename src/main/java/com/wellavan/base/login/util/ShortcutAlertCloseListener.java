package com.wellavan.base.login.util;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * The tip of a menu that only shows a message (ShortcutUrlAlert:); its button closes it.
 */
class ShortcutAlertCloseListener implements ConfirmDialog.ConfirmDialogListener {

	@Override
	public void onClick(View v) {
		if (LoginUtils.shortcutDialog != null) {
			LoginUtils.shortcutDialog.dismiss();
		}
	}
}
