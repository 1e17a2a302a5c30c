/*
 * Handles the two buttons of the cart's suggestion dialog. button1 opens the customer picker and
 * then closes the dialog, button2 only closes it, and clicks from any other view id are ignored.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DialogButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DMSCPCartActivity activity;

    DialogButtonClickListener(DMSCPCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button1:
                this.activity.customerSelectView.openCustomerSelect();
                this.activity.suggestDialog.dismiss();
                break;
            case R.id.button2:
                this.activity.suggestDialog.dismiss();
                break;
            default:break;
        }
    }
}
