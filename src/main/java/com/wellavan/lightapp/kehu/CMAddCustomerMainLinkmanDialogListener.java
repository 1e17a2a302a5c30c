/*
 * Handles the tip dialog that opens when a linkman's main choice is not yes. Only the third button
 * acts: it sets the main flag back on that row and closes the dialog.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CMAddCustomerMainLinkmanDialogListener implements
		ConfirmDialog.ConfirmDialogListener {

	final CMAddCustomerMainLinkmanCallback listener;
	
	CMAddCustomerMainLinkmanDialogListener(CMAddCustomerMainLinkmanCallback listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.button3:

            this.listener.linkManView.setIsMain(true);
            this.listener.activity.tipDialog.dismiss();
            break;
		default:
			break;
		}
	}
}
