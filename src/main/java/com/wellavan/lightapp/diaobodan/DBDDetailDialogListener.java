/*
 * Handles the two buttons of the confirmation dialog that DBDDetailHandler opens when an approval
 * result needs confirming. The first button sets the activity's hasLoaded flag and sends the
 * approval again. The second button only clears that flag.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DBDDetailDialogListener implements ConfirmDialog.ConfirmDialogListener {
    private final DBDDetailHandler handler;

    DBDDetailDialogListener(DBDDetailHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                handler.activity.hasLoaded = true;
                // Sends the same detail again, this time with the flag set to true.
                handler.activity.sendApprove(handler.activity.detail, handler.activity.hasLoaded);
                break;
            case R.id.button2:
                handler.activity.hasLoaded = false;
                break;
            default:
                break;
        }
    }
}
