/*
 * On the code-sent dialog's button3, disables the get-code view, starts the activity's countdown
 * and closes codeSentDialog; the activity is reached through the ChangePassHandler that built the
 * dialog.
 */
package com.wellavan.base.login;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ResendDialogListener implements ConfirmDialog.ConfirmDialogListener {
	 final ChangePassHandler handler;

	 ResendDialogListener(ChangePassHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button3:
			this.handler.activity.getCodeView.setEnabled(false);
			this.handler.activity.startCountdown();
			this.handler.activity.codeSentDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
