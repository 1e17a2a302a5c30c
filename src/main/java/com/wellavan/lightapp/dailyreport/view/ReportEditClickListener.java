/*
 * Click handler that records the tapped row in the adapter's clickedPosition, then loads the
 * report into the shared action dialog and shows it.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import com.wellavan.lightapp.dailyreport.model.ReportItem;

// 弹出actionsheet
class ReportEditClickListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final int position;
    final ReportItem report;

    ReportEditClickListener(DailyReportAdapter adapter, int position, ReportItem report) {
        this.adapter = adapter;
        this.position = position;
        this.report = report;
    }

    public void onClick(View v) {
                // Stored before the dialog opens, so the row index is already on the adapter when
                // the dialog appears.
                adapter.clickedPosition = position;
                FragmentManager fm = ((Activity) adapter.context).getFragmentManager();
                adapter.actionHelper.setItem(report);
                adapter.actionHelper.show(fm, "custom");

            }
}
