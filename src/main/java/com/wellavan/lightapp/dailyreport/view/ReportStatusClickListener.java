package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.CommentRequest2;

class ReportStatusClickListener implements View.OnClickListener {

    final int index;
    final DailyReportAdapter4 host;

    ReportStatusClickListener(DailyReportAdapter4 host, int index) {
        this.host = host;
        this.index = index;
    }

    public void onClick(View v) {

        // A second tap on the same item within 1000 ms is dropped, and each dropped tap restarts
        // the window, so rapid tapping never sends.
        if (host.pendingIndex == index) {
            // lastUpdateTime is static, so the window is shared by every adapter instance.
            if (System.currentTimeMillis() - DailyReportAdapter4.lastUpdateTime < 1000) {
                DailyReportAdapter4.lastUpdateTime = System.currentTimeMillis();
                return;

            }
            DailyReportAdapter4.lastUpdateTime = System.currentTimeMillis();
        } else {
            host.pendingIndex = index;
            DailyReportAdapter4.lastUpdateTime = System.currentTimeMillis();
        }
        String actionType = null;
        // Toggle: "0" when the report id is already in supportedIds, otherwise "1".
        if (host.supportedIds.containsKey(host.reports.get(index).id)) {
            actionType = "0";
        } else {
            actionType = "1";
        }

        CommentRequest2 request = new CommentRequest2(host.reports.get(index).id, host.reports.get(index).blogType, actionType);
        new BlogRequestThread(host.handler, request).start();
    }
}
