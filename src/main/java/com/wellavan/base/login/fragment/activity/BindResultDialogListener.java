/*
 * Handles the result dialog. button1 closes it, returns the activity to step 1 with the code field
 * cleared, and enables next and ok again for another attempt; button2 only closes the dialog.
 */
package com.wellavan.base.login.fragment.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;

class BindResultDialogListener implements ConfirmDialogListener {

	final AccountSafeBindActivity activity;
	
	BindResultDialogListener( AccountSafeBindActivity a ) {
		activity = a;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button1:
		{
			activity.waitDialog.dismiss();
			activity.step = 1;
			activity.showStep();
			activity.nextButton.setEnabled(true);
			if(activity.codeEdit!=null){
				activity.codeEdit.setText("");
			}
			activity.okButton.setEnabled(true);
			break;
		}
		case R.id.button2:
			activity.waitDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
