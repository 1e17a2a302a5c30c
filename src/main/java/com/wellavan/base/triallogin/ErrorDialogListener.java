package com.wellavan.base.triallogin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * The wrong-number hint's single button closes it.
 */
class ErrorDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final TrialCheckPhoneActivity activity;

    ErrorDialogListener(TrialCheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button3) {
            activity.errorDialog.dismiss();
        }
    }
}
