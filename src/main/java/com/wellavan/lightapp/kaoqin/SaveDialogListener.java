/*
 * Retry dialog listener for a failed supplementary explanation (KaoQinHandler what 13): button1
 * dismisses activity.dialog and resends through submitExplain, button2 only dismisses. Unlike
 * SaveRetryDialogListener, this path never uses submitScheduleExplain, whatever the scheduleFlag.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class SaveDialogListener
        implements ConfirmDialog.ConfirmDialogListener {
    final KaoQinHandler handler;

    SaveDialogListener(KaoQinHandler kaoQinHandler) {
        handler = kaoQinHandler;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.button1: {
                handler.activity.dialog.dismiss();
                handler.activity.submitExplain();
                break;
            }
            case R.id.button2: {
                handler.activity.dialog.dismiss();
                break;
            }
        }
    }
}
