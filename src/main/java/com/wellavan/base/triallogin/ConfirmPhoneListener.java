package com.wellavan.base.triallogin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * Confirming the number as shown checks it with the server; cancel lets it be corrected.
 */
class ConfirmPhoneListener implements ConfirmDialog.ConfirmDialogListener {
    final TrialCheckPhoneActivity activity;

    ConfirmPhoneListener(TrialCheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.confirmDialog.dismiss();
            activity.showProgress("");
            activity.requestCheckPhone();
            break;
        case R.id.button2:
            activity.confirmDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
