/*
 * Handles the three buttons of an OrderInfoActivity confirm dialog by changing submitState and the
 * submit button.
 */
package com.wellavan.lightapp.order;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class OrderInfoButtonClickListener implements ConfirmDialog.ConfirmDialogListener {
    final OrderInfoActivity activity;

    OrderInfoButtonClickListener(final OrderInfoActivity orderInfoActivity) {
        this.activity = orderInfoActivity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.button1:
                // Sets submitState to "1" before saveOrderDraft is called.
                this.activity.submitState = "1";
                this.activity.saveOrderDraft();
                break;
            case R.id.button2:
                // Resets submitState to "0" without saving.
                this.activity.submitState = "0";
                break;
            case R.id.button3:
                // Disables the submit view; OrderInfoDismissListener and
                // OrderInfoDialogDismissListener turn it back on when their dialog closes.
                this.activity.submitView.setEnabled(false);
                break;
        }
    }
}
