/*
 * Asks the user to confirm the typed phone number before unbinding. A click builds a two-button
 * dialog, and its answers go to UnBindConfirmDialogListener.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class UnBindConfirmClickListener implements View.OnClickListener {
	
	final AccountSafeUnBindActivity activity;
	
	UnBindConfirmClickListener( AccountSafeUnBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		// The dialog is kept on the activity because the dialog listener reaches it through
		// owner.activity to dismiss it.
		activity.waitDialog = new ConfirmDialog(activity, "", 
				activity.getString(R.string.confirm_phone) + "：" + activity.phoneEdit.getPhoneNumber().toString(),  
				ConfirmDialog.TYPE_CONFIRM,new UnBindConfirmDialogListener(this));
		activity.waitDialog.setNegativeText(activity.getString(R.string.cancel));
		activity.waitDialog.setPositiveText(activity.getString(R.string.ok_3));
	    activity.waitDialog.show();
	}
}
