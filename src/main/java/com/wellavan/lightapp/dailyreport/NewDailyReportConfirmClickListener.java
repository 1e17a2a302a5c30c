/*
 * Confirm-dialog listener for submitting a new daily report. button1 closes the dialog, shows a
 * submitting progress dialog and passes the held report and attachments to sendReport. button2
 * closes the dialog and re-enables the top bar's right text so submission can be started again.
 */
package com.wellavan.lightapp.dailyreport;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.model.BlogDraft;

import java.util.ArrayList;

class NewDailyReportConfirmClickListener implements ConfirmDialog.ConfirmDialogListener {
    final NewDailyReportActivity activity;
    final BlogDraft report;
    final ArrayList attachments;

    NewDailyReportConfirmClickListener(NewDailyReportActivity activity, BlogDraft report, ArrayList attachments) {
        this.activity = activity;
        this.report = report;
        this.attachments = attachments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:// 确定
                activity.dialog.dismiss();
                // The progress dialog is shown before sendReport runs; NewDailyReportSubmitHandler
                // dismisses it when the reply arrives.
                activity.showProgressDialog(activity.getString(R.string.data_submiting));
                activity.sendReport(report, attachments);
                break;
            case R.id.button2:// 取消
                activity.dialog.dismiss();
                activity.topBarRightText.setEnabled(true);
                break;
        }
    }
}
