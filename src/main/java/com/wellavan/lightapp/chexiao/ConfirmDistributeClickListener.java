/*
 * On each click, shows a confirmation dialog and passes it a PeiSongSubmitListener built around
 * this listener, through which the detail activity is reached.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ConfirmDistributeClickListener implements View.OnClickListener {

    final CXPeiSongDetailActivity activity;

    ConfirmDistributeClickListener(CXPeiSongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog uses the activity's mContext, an empty title and the confirm-distribute text,
        // in confirm mode.
        ConfirmDialog confirmDialog = new ConfirmDialog(((CXPeiSongDetailActivity) activity).mContext, "", activity.getString(R.string.confrim_distribute), ConfirmDialog.TYPE_CONFIRM, new PeiSongSubmitListener(this));
        confirmDialog.show();
    }
}
