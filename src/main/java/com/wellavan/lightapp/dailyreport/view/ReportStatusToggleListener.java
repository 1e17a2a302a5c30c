/*
 * Click handler for the like button. It sends a BlogSupportRequest for a report on a
 * BlogRequestThread, with the reply going to the adapter's handler. Repeated taps on the same row
 * are throttled through the adapter's ratingScore and a static timestamp shared by all rows.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogSupportRequest;

//赞
class ReportStatusToggleListener implements View.OnClickListener {
    final DailyReportAdapter adapter;
    final int position;
    final ReportItem report;

    ReportStatusToggleListener(DailyReportAdapter adapter, int position, ReportItem report) {
        this.adapter = adapter;
        this.position = position;
        this.report = report;
    }

    public void onClick(View view) {

                // A second tap on the same row within 1000 ms is dropped but still resets the
                // timestamp, so steady tapping keeps being ignored; a tap on a different row
                // always goes through.
                if (adapter.ratingScore == position) {
                    if (System.currentTimeMillis() - DailyReportAdapter.lastRefreshTime < 1000) {
                        DailyReportAdapter.lastRefreshTime = System.currentTimeMillis();
                        return;
                    } else {
                        DailyReportAdapter.lastRefreshTime = System.currentTimeMillis();
                    }
                } else {
                    adapter.ratingScore = position;
                    DailyReportAdapter.lastRefreshTime = System.currentTimeMillis();
                }
                // Mark "1" is sent for reports not yet in supportedReportIds and "0" for those
                // already there.
                String mark = "1";
                if (adapter.supportedReportIds.containsKey(report.id)) {
                    mark = "0";
                }
                BlogSupportRequest request2 = new BlogSupportRequest(report.id, report.blogType, mark);
                BlogRequestThread task2 = new BlogRequestThread(adapter.handler, request2);
                task2.start();
            }
}
