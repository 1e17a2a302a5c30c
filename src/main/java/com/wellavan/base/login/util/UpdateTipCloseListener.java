package com.wellavan.base.login.util;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * The tip that a menu needs a newer client; its button closes it.
 */
class UpdateTipCloseListener implements ConfirmDialog.ConfirmDialogListener {

	@Override
	public void onClick(View v) {
		if (LoginUtils.shortcutDialog != null) {
			LoginUtils.shortcutDialog.dismiss();
		}
	}
}
