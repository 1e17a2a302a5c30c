/*
 * Toggles the current user's support on a report by sending a BlogSupportRequest on a new
 * BlogRequestThread. Repeat taps on the same report within one second are dropped. The check uses
 * the adapter's pendingIndex and the static lastUpdateTime, which every adapter instance shares.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogSupportRequest;

class ReportStatusClickListener implements View.OnClickListener {

    final int index;
    final ReportListAdapter host;

    ReportStatusClickListener(ReportListAdapter host, int index) {
        this.host = host;
        this.index = index;
    }

    public void onClick(View v) {

        // Each ignored tap also refreshes lastUpdateTime, so tapping steadily every half second
        // stays blocked. A tap on another index always goes through and becomes the new
        // pendingIndex.
        if (host.pendingIndex == index) {
            if (System.currentTimeMillis() - ReportListAdapter.lastUpdateTime < 1000) {
                ReportListAdapter.lastUpdateTime = System.currentTimeMillis();
                return;

            }
            ReportListAdapter.lastUpdateTime = System.currentTimeMillis();
        } else {
            host.pendingIndex = index;
            ReportListAdapter.lastUpdateTime = System.currentTimeMillis();
        }
        String actionType = null;
        if (host.supportedIds.containsKey(host.reports.get(index).id)) {
            actionType = "0";
        } else {
            actionType = "1";
        }

        BlogSupportRequest request = new BlogSupportRequest(host.reports.get(index).id, host.reports.get(index).blogType, actionType);
        new BlogRequestThread(host.handler, request).start();
    }
}
