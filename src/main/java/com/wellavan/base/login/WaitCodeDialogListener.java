package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * Leaving the verify-code step: button1 gives up and closes the screen, button2 keeps waiting.
 */
class WaitCodeDialogListener implements ConfirmDialog.ConfirmDialogListener {
	final LoginCheck2Activity activity;

	WaitCodeDialogListener(LoginCheck2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.waitDialog.dismiss();
			activity.finish();
			break;
		case R.id.button2:
			activity.waitDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
