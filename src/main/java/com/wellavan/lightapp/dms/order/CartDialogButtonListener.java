/*
 * Handles the two buttons of sugOrderDialog: button1 opens the customer picker and then closes the
 * dialog, and button2 only closes it.
 */
package com.wellavan.lightapp.dms.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CartDialogButtonListener implements ConfirmDialog.ConfirmDialogListener {
    final DMSOrderCartActivity cartActivity;

    CartDialogButtonListener(DMSOrderCartActivity activity) {
        cartActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button2:
                cartActivity.sugOrderDialog.dismiss();
                return;
            case R.id.button1:
                cartActivity.customerSelectView.openCustomerSelect();
                cartActivity.sugOrderDialog.dismiss();
                return;
            // Any other view id does nothing, and the dialog stays open.
            default:
                return;
        }
    }

}
