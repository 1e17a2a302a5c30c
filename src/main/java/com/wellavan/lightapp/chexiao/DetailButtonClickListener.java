/*
 * Confirm dialog listener for DuiFuHuoWuDetailActivity. Pressing button1 calls submitConfirm on
 * the activity; any other button id falls to the default branch and is ignored.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DetailButtonClickListener implements ConfirmDialog.ConfirmDialogListener {

    final DuiFuHuoWuDetailActivity activity;

    DetailButtonClickListener(DuiFuHuoWuDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                activity.submitConfirm();
                break;
            default:
                break;
        }
    }
}
