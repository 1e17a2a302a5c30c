/*
 * Opens the adapter's copy popup, anchored at the long-pressed view.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final ReportListAdapter host;

    ItemLongClickListener(ReportListAdapter host) {
        this.host = host;
    }

    public boolean onLongClick(View v) {

        host.showCopyPopup(host.context, v);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
