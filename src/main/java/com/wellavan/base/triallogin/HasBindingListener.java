package com.wellavan.base.triallogin;

import android.os.Handler;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * The number is bound to an account already: "go to login" closes the trial screen and returns
 * to the login screen, cancel stays.
 */
class HasBindingListener implements ConfirmDialog.ConfirmDialogListener {
    final Handler handler;
    final TrialCheckPhoneActivity activity;

    HasBindingListener(Handler handler, TrialCheckPhoneActivity activity) {
        this.handler = handler;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button1:
            activity.hasBindingDialog.dismiss();
            activity.finish();
            break;
        case R.id.button2:
            activity.hasBindingDialog.dismiss();
            break;
        default:
            break;
        }
    }
}
