/*
 * Two-button confirm listener: button1 closes the activity's shared dialog and starts
 * showLocating, button2 only closes it. Both act on activity.dialog, which must still hold the
 * dialog this listener belongs to.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ResubmitDialogListener
        implements ConfirmDialog.ConfirmDialogListener {
    final NewKaoQinActy activity;

    ResubmitDialogListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.button1:
            activity.dialog.dismiss();
            activity.showLocating();
            break;
        case R.id.button2:
            activity.dialog.dismiss();
            break;
        }
    }
}
