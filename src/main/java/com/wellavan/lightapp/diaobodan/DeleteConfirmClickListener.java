/*
 * Confirm-dialog listener for the order detail screen that passes the activity's current detail to
 * sendDelete, only when button1 is pressed; other buttons trigger nothing here.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DBDDetailActivity activity;

    DeleteConfirmClickListener(DBDDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1: {
                activity.sendDelete(this.activity.detail);
                break;
            }
        }
    }
}
