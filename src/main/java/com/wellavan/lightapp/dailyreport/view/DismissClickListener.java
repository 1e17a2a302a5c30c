package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

/**
 * Closes the copy popup when the area around the copy action is tapped.
 */
class DismissClickListener implements View.OnClickListener {

    final DailyReportAdapter4 adapter;

    DismissClickListener(DailyReportAdapter4 dailyreportadapter4) {
        adapter = dailyreportadapter4;
    }

    @Override
    public void onClick(View view) {
        if(adapter.copy_popup != null) {
            adapter.copy_popup.dismiss();
        }
    }
}
