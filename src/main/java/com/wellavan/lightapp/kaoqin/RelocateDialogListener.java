/*
 * Two-button confirm listener: button1 dismisses the activity's dialog and then calls
 * showLocating, button2 only dismisses. Both go through activity.dialog, so that field must still
 * hold the dialog this listener serves.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class RelocateDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final NewKaoQinActy activity;

    RelocateDialogListener(NewKaoQinActy acty) {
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
