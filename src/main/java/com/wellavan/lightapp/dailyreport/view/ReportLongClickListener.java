/*
 * Long-click handler that shows the adapter's copy popup anchored at the pressed view.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class ReportLongClickListener implements View.OnLongClickListener {
    final DailyReportAdapter adapter;

    ReportLongClickListener(DailyReportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showCopyPopup(adapter.context, v);
        // Returning false reports the long click to the framework as unhandled.
        return false;
    }
}
