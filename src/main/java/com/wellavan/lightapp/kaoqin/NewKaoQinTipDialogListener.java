/*
 * Listener for a tip confirm dialog: button3 dismisses the activity's shared dialog field and
 * nothing else happens; all other view ids are ignored.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class NewKaoQinTipDialogListener implements ConfirmDialog.ConfirmDialogListener {
    final NewKaoQinActy activity;

    NewKaoQinTipDialogListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.button3:
            activity.dialog.dismiss();
            break;
        }
    }
}
