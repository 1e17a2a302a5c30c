/*
 * View click listener that dismisses the AlertDialog given at construction, whatever view it is
 * attached to.
 */
package cn.com.velnotor.bsintegpay;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	WantToPayActivity activity;
	AlertDialog dialog;
	
	DialogCancelListener(WantToPayActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
