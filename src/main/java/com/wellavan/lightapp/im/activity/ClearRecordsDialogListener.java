/*
 * Reacts to the buttons of the confirm dialog opened by GroupDetailsClearClickListener, reaching
 * the group details activity through that listener.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ClearRecordsDialogListener implements ConfirmDialog.ConfirmDialogListener {

    final GroupDetailsClearClickListener clearClickListener;

    ClearRecordsDialogListener(GroupDetailsClearClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Confirm shows the progress dialog before clearHistory starts, then closes the confirm
        // dialog; any other view id is ignored.
        case R.id.button1:
            clearClickListener.activity.showProgressDialog(clearClickListener.activity
                    .getString(R.string.clearing_group_records));
            clearClickListener.activity.clearHistory();
            clearClickListener.activity.dialog.dismiss();
            break;
        // Cancel only closes the dialog.
        case R.id.button2:
            clearClickListener.activity.dialog.dismiss();
            break;
        }
    }
}
