package com.wellavan.base.login.util;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * LoginUtils.showErrorDialog's single button closes the dialog.
 */
class ErrorConfirmListener implements ConfirmDialog.ConfirmDialogListener {

	@Override
	public void onClick(View v) {
		if (LoginUtils.errorDialog != null) {
			LoginUtils.errorDialog.dismiss();
		}
	}
}
