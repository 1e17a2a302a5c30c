/*
 * Opens the clear-records confirm dialog when the clear control on group details is tapped.
 */
package com.wellavan.lightapp.im.activity;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class GroupDetailsClearClickListener implements View.OnClickListener {

    final GroupDetailsActivity activity;

    GroupDetailsClearClickListener(GroupDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is stored on the activity because ClearRecordsDialogListener reaches it
        // through this listener to dismiss it.
        activity.dialog = new ConfirmDialog(activity, activity.context.getString(R.string.clear_records_tips),
                activity.context.getString(R.string.clear_group_records_ask), ConfirmDialog.STYLE_DEFAULT,
                new ClearRecordsDialogListener(this));
        activity.dialog.show();
    }

}
