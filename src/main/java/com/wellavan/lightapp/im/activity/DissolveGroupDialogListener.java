/*
 * Handles the dissolve-group confirm dialog on the group details screen.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DissolveGroupDialogListener implements ConfirmDialog.ConfirmDialogListener {
    
    final GroupDetailsActivity activity;
    
    DissolveGroupDialogListener(GroupDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        // Confirm shows a progress dialog before sendKickedNotification starts and then closes the
        // confirm dialog; cancel only closes it, and other ids are ignored.
        case R.id.button1:
            activity.showProgressDialog(activity.getString(R.string.dissolving_group));
            activity.sendKickedNotification();
            activity.dialog.dismiss();
            break;
        case R.id.button2:
            activity.dialog.dismiss();
            break;
        }
    }
}
