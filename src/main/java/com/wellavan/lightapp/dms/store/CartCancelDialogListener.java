/*
 * Handles the two buttons of the cart activity's add-customer dialog: button1 opens customer
 * selection and then closes the dialog, and button2 only closes it.
 */
package com.wellavan.lightapp.dms.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CartCancelDialogListener implements ConfirmDialog.ConfirmDialogListener{
	final DMSStoreCartActivity activity;
	CartCancelDialogListener(DMSStoreCartActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button1:
			activity.customerSelectView.openCustomerSelect();
			activity.addCustomerDialog.dismiss();
			break;
		case R.id.button2:
			activity.addCustomerDialog.dismiss();
			break;
		}
	}
}
