/*
 * Button handler for the dialog that asks for a customer. The first button opens the customer
 * selector and then closes customerRequiredDialog, the second button only closes it, and other
 * view ids are ignored.
 */
package com.wellavan.lightapp.returngoods;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddActyDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final CustomerReturnGoodsAddActy addActy;

    AddActyDialogListener(CustomerReturnGoodsAddActy acty) {
        addActy = acty;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                addActy.customerSelectView.openCustomerSelect();
                addActy.customerRequiredDialog.dismiss();
                break;
            case R.id.button2:
                addActy.customerRequiredDialog.dismiss();
                break;
            default:
                break;
        }

    }
}
