/*
 * Handles the bind-confirmation dialog. button1 closes the dialog and asks the activity to send
 * the verification code, button2 only closes it, and any other view id is ignored.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class BindPhoneConfirmDialogListener implements ConfirmDialogListener {
		
	final BindPhoneConfirmClickListener owner;
	
	BindPhoneConfirmDialogListener( BindPhoneConfirmClickListener o ) {
		owner = o;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			owner.activity.waitDialog.dismiss();
			owner.activity.sendCode();
			break;

		case R.id.button2:
			owner.activity.waitDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
