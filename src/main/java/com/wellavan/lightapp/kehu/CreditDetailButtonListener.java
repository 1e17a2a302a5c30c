/*
 * Handles the two buttons of the associate confirmation dialog on the credit detail screen.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CreditDetailButtonListener implements ConfirmDialog.ConfirmDialogListener {
	final CMCreditDetailActivity activity;

	CreditDetailButtonListener(CMCreditDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Both buttons dismiss the dialog before back runs. button1 passes true and button2 passes
		// false; other ids do nothing.
		switch (view.getId()) {
		case R.id.button1:
			activity.associateDialog.dismiss();
			activity.back(true);
			break;
		case R.id.button2:
			activity.associateDialog.dismiss();
			activity.back(false);
			break;
		}

	}

}
