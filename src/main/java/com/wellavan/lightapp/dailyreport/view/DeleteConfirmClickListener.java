/*
 * Asks for confirmation before a report is deleted. It builds a confirm/cancel dialog and stores
 * it in the adapter's loadingDialog field, where DeleteDialogCallback later dismisses it.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteConfirmClickListener implements View.OnClickListener {

    final int index;
    final ReportListAdapter host;

    DeleteConfirmClickListener(ReportListAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    public void onClick(View v) {

        // The callback gets this listener so it can reach the same adapter and index.
        host.loadingDialog = new ConfirmDialog(host.context, host.context.getString(R.string.res_msg_tip),
                host.context.getString(R.string.daily_del_msg),
                ConfirmDialog.TYPE_CONFIRM_CANCEL, new DeleteDialogCallback(this));
        host.loadingDialog.show();
    }
}
