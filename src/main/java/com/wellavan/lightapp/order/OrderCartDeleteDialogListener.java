/*
 * Handles the buttons of the activity's customerMissingDialog. button1 opens the customer selector
 * and then closes the dialog, and button2 only closes it. Any other id is ignored.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OrderCartDeleteDialogListener implements ConfirmDialog.ConfirmDialogListener{

	final OrderCartActivity activity;

	OrderCartDeleteDialogListener(OrderCartActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.customerSelectView.openCustomerSelect();
            activity.customerMissingDialog.dismiss();
            break;
        case R.id.button2:
            activity.customerMissingDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
