/*
 * Handles the delete dialog's buttons. button1 dismisses the dialog and sends an
 * UpdateStatusRequest with status "3" for the owner's report on a new BlogRequestThread, button2
 * only dismisses it, and other ids are ignored.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.UpdateStatusRequest;

class DeleteDialogCallback implements ConfirmDialog.ConfirmDialogListener {

    final DeleteConfirmClickListener owner;

    DeleteDialogCallback(DeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                owner.host.loadingDialog.dismiss();
                // The report id is read at the moment of the press, so the index must still match
                // the right entry in host.reports.
                UpdateStatusRequest request = new UpdateStatusRequest(owner.host.reports.get(owner.index).id, "3");
                new BlogRequestThread(owner.host.handler, request).start();
                break;
            case R.id.button2:
                owner.host.loadingDialog.dismiss();
                break;

            default:
                break;
        }
    }
}
