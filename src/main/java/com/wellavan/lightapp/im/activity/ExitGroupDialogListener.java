/*
 * Handles the exit-group confirm dialog on the group details screen, quitting the group for the
 * user whose id LoginConfig holds.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;

class ExitGroupDialogListener implements ConfirmDialog.ConfirmDialogListener {
    
    final GroupDetailsActivity activity;
    
    ExitGroupDialogListener(GroupDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.button1:
            activity.showProgressDialog(activity.getString(R.string.exitting_group));
            // Progress is shown before quitGroup starts and the confirm dialog is closed after it;
            // cancel only closes the dialog.
            activity.quitGroup(LoginConfig.getInstance().getPersonUserId(activity.context));
            activity.dialog.dismiss();
            break;
        case R.id.button2:
            activity.dialog.dismiss();
            break;
        }
    }
}
