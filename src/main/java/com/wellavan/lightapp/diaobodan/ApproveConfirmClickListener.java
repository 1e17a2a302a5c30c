/*
 * Confirm-dialog listener for the order detail screen: when the dialog's button1 is pressed it
 * passes the activity's current detail and its hasLoaded flag to sendApprove, and any other button
 * triggers nothing here.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ApproveConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {
    final DBDDetailActivity activity;

    ApproveConfirmClickListener(DBDDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button1:
                activity.sendApprove(this.activity.detail, this.activity.hasLoaded);
                break;
        }
    }
}
