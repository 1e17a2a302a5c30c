/*
 * Handles the dialog shown when no customer is chosen. The first button opens the customer picker
 * and closes the dialog, and the second only closes it; other view ids are ignored.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CartTipDialogListener implements ConfirmDialog.ConfirmDialogListener {
    
    final SKUCartActivity cartActivity;
    
    CartTipDialogListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // 去选客户
                cartActivity.customerSelectView.openCustomerSelect();
                cartActivity.noCustomerDialog.dismiss();
                break;
            case R.id.button2:
                // 取消
                cartActivity.noCustomerDialog.dismiss();
                break;
            default:
                break;
        }
    }
    
}
