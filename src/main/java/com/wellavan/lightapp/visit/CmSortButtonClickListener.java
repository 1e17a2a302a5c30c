/*
 * Handles the two buttons of the customer-sort screen's back confirmation dialog. button1 leaves
 * the screen through back(), button2 only dismisses backDialog so the user stays, and any other id
 * is ignored.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CmSortButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
	final SeniorVisitRouteCmSortActy activity;
	CmSortButtonClickListener(SeniorVisitRouteCmSortActy activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			activity.back();
			break;
		case R.id.button2:
			activity.backDialog.dismiss();
			break;
		}
	}
}
