/*
 * Handles the two buttons of a ConfirmDialog for a CustomerSelectView_Vertical. button1 opens the
 * customer selector and then calls the positive callback of selectClickListener; button2 only
 * calls the negative callback.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomerSelectVerticalButtonListener implements ConfirmDialog.ConfirmDialogListener {

	final CustomerSelectView_Vertical customerSelectVerticalView;
	CustomerSelectVerticalButtonListener(CustomerSelectView_Vertical customerSelectVeView){
		this.customerSelectVerticalView = customerSelectVeView;
	}
	
	@Override
	public void onClick(View v) {
		// Other ids are ignored. For button1 the selector is opened first, so the positive
		// callback runs after openCustomerSelect.
		switch (v.getId()) {
		case R.id.button1:
			customerSelectVerticalView.openCustomerSelect();
			if (customerSelectVerticalView.selectClickListener != null) {
				customerSelectVerticalView.selectClickListener.onPositiveClick();
			}
			break;
		case R.id.button2:
			if (customerSelectVerticalView.selectClickListener != null) {
				customerSelectVerticalView.selectClickListener.onNegativeClick();
			}
			break;
		}
	}

}
