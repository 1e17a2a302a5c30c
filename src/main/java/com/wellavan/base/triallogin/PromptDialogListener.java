package com.wellavan.base.triallogin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * The number has a trial already: "try now" goes straight to the industry list.
 */
class PromptDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final TrialCheckPhoneActivity activity;

    PromptDialogListener(TrialCheckPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button3) {
            activity.haveCodeDialog.dismiss();
            if (activity.checkResult != null) {
                activity.goToSelectBusiness(activity.checkResult.businesses);
            }
        }
    }
}
