/*
 * Handles the two buttons of the customer list's tip dialog. button1 closes the dialog and calls
 * startLocation, button2 only closes it, and any other view id is ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final CustomerCRCActivity activity;

    DialogClickListener(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                this.activity.tipDialog.dismiss();
                this.activity.startLocation();
                return;
            case R.id.button2:
                this.activity.tipDialog.dismiss();
                return;
            default:
                return;
        }
    }
}
