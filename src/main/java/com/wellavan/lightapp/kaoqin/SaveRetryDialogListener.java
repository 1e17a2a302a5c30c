/*
 * Built by KaoQinHandler for a failed what-40 reply, meaning isSuccess false or a code other than
 * "1". Both buttons act through handler.activity.dialog, so that field must still hold this dialog
 * when clicked.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * Resubmit dialog for scheduled supplementary data: button1 retries via submitScheduleExplain,
 * button2 only dismisses.
 */
class SaveRetryDialogListener
implements ConfirmDialog.ConfirmDialogListener
{
    final KaoQinHandler handler;

    SaveRetryDialogListener(KaoQinHandler kaoQinHandler) {
        handler = kaoQinHandler;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.button1:
            {
                handler.activity.dialog.dismiss();
                // Nothing is changed before retrying, so the resend uses whatever state the
                // activity already holds.
                handler.activity.submitScheduleExplain();
                break;
            }
            case R.id.button2:
            {
                handler.activity.dialog.dismiss();
                break;
            }
        }
    }
}
