/*
 * Handles the two buttons of a ConfirmDialog for a CustomerSelectView. button1 opens the customer
 * selector and then calls the positive callback of selectClickListener; button2 only calls its
 * negative callback.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CustomerSelectButtonListener implements ConfirmDialog.ConfirmDialogListener {

	final CustomerSelectView customerSelectView;
	CustomerSelectButtonListener(CustomerSelectView customerSelectView){
		this.customerSelectView = customerSelectView;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks from any other id fall through the switch with no effect.
		switch (v.getId()) {
		case R.id.button1:
			customerSelectView.openCustomerSelect();
			if (customerSelectView.selectClickListener != null) {
				customerSelectView.selectClickListener.onPositiveClick();
			}
			break;
		case R.id.button2:
			if (customerSelectView.selectClickListener != null) {
				customerSelectView.selectClickListener.onNegativeClick();
			}
			break;
		}
	}

}
