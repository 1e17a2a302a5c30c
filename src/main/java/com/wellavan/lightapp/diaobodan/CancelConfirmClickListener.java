/*
 * Confirm-dialog listener for the order detail screen that sends a cancel for the activity's
 * current detail through sendCancel, only when button1 is pressed; other buttons trigger nothing
 * here.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CancelConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DBDDetailActivity activity;

    CancelConfirmClickListener(DBDDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1: {
                activity.sendCancel(this.activity.detail);
                break;
            }
        }

    }
}
