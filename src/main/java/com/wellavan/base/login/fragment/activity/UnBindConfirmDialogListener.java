/*
 * Handles the unbind-confirmation dialog. button1 closes it and calls the activity's requestCode,
 * button2 only closes it, and any other view id is ignored.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class UnBindConfirmDialogListener implements ConfirmDialogListener {
		
	final UnBindConfirmClickListener owner;
	
	UnBindConfirmDialogListener( UnBindConfirmClickListener o ) {
		owner = o;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
			owner.activity.waitDialog.dismiss();
			owner.activity.requestCode();
			break;

		case R.id.button2:
			owner.activity.waitDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
