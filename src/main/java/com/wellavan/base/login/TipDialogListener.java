package com.wellavan.base.login;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;

/**
 * The change-password tip has one button; it only closes the tip.
 */
class TipDialogListener implements DialogClickListener {
	final LoginChangePassActivity activity;

	TipDialogListener(LoginChangePassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.tipDialog.dismiss();
	}
}
