/*
 * Confirm handler for submitting a return. The first button closes confirmDialog and then calls
 * submitOrder, the second only closes it, and other ids are ignored.
 */
package com.wellavan.lightapp.returngoods;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SaveOrderDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final CustomerReturnGoodsSaveOrderActivity saveOrderActivity;

    SaveOrderDialogListener(CustomerReturnGoodsSaveOrderActivity activity) {
        saveOrderActivity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // Dismissing first means the dialog is already gone when submitOrder starts its
                // work.
                saveOrderActivity.confirmDialog.dismiss();
                saveOrderActivity.submitOrder();
                break;

            case R.id.button2:
                saveOrderActivity.confirmDialog.dismiss();
                break;
            default:
                break;
        }

    }
}
