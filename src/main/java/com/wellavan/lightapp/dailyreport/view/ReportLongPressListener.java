/*
 * Long-press handler that opens the adapter's copy popup over the pressed view and reports the
 * event as not consumed.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

//长按复制
class ReportLongPressListener implements View.OnLongClickListener {
    final DailyReportAdapter adapter;

    ReportLongPressListener(DailyReportAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onLongClick(View v) {
        adapter.showCopyPopup(adapter.context, v);
        return false;
    }
}
