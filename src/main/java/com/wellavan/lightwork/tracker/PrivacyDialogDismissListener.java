/*
 * Handles clicks from the privacy ConfirmDialog of TrackerMainActivity. A click on the view with
 * id button3 dismisses privacyDialog, and clicks on other views are ignored.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class PrivacyDialogDismissListener implements ConfirmDialog.ConfirmDialogListener {
    final TrackerMainActivity activity;

    PrivacyDialogDismissListener(TrackerMainActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.button3:
                activity.privacyDialog.dismiss();
                break;
        }
    }
}
