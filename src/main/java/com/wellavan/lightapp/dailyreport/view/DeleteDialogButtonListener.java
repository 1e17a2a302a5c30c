/*
 * Button handler for the report delete confirmation dialog. The confirm button closes the dialog
 * and sends an UpdateStatusRequest for the report on a BlogRequestThread that replies to the
 * adapter's handler. The other button only closes the dialog.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.UpdateStatusRequest;

class DeleteDialogButtonListener implements ConfirmDialog.ConfirmDialogListener {
    final ReportDeleteDialogListener listener;

    DeleteDialogButtonListener(ReportDeleteDialogListener reportDeleteDialogListener) {
        listener = reportDeleteDialogListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                // 关闭弹出的对话框
                listener.adapter.popupHelper.dismiss();
                UpdateStatusRequest request = new UpdateStatusRequest(
                        listener.report.id, "3");
                BlogRequestThread task = new BlogRequestThread(listener.adapter.handler, request);
                task.start();
                break;
            case R.id.button2:
                listener.adapter.popupHelper.dismiss();
                break;
            default:
                break;
        }
    }
}
