/*
 * Dismisses the adapter's copy popup on click when it exists; which view was clicked does not
 * matter.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final ReportListAdapter adapter;

    DismissClickListener(ReportListAdapter dailyreportadapter4) {
        adapter = dailyreportadapter4;
    }

    @Override
    public void onClick(View view) {
        if(adapter.copy_popup != null) {
            adapter.copy_popup.dismiss();
        }
    }
}
