/*
 * Closes LoginCheck1Activity's promptDialog on any button click, without checking the clicked
 * view's id.
 */
package com.wellavan.base.login;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

class DismissDialogListener implements ConfirmDialog.ConfirmDialogListener {

	 final LoginCheck1Activity.ResultHandler parent;
	final LoginCheck1Activity activity;
	
	 DismissDialogListener(LoginCheck1Activity.ResultHandler parent, LoginCheck1Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Only the dialog is dismissed; the activity stays open.
		activity.promptDialog.dismiss();
	}

}
