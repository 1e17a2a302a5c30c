/*
 * Forwards any click to the DailyBusinessSumView's refreshListener, ignoring which view was
 * clicked, and does nothing when no listener is set.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class SummaryClickListener implements View.OnClickListener {

    final DailyBusinessSumView view;

    SummaryClickListener(DailyBusinessSumView view) {
        this.view = view;
    }

    public void onClick(View arg0) {

        if (view.refreshListener != null) {
            view.refreshListener.onClick();
        }
    }
}
