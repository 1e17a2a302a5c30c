/*
 * Click handler that builds a delete confirmation dialog for a report and shows it.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.model.ReportItem;

// 删除日报
class ReportDeleteDialogListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final ReportItem report;

    ReportDeleteDialogListener(DailyReportAdapter adapter, ReportItem report) {
        this.adapter = adapter;
        this.report = report;
    }

    public void onClick(View v) {
                // 弹出删除确认对话框
                adapter.popupHelper = new ConfirmDialog(adapter.context, adapter.context.getString(R.string.res_msg_tip), adapter.context.getString(R.string.daily_del_msg), ConfirmDialog.TYPE_DELETE, new DeleteDialogButtonListener(this));
                adapter.popupHelper.show();

            }
}
