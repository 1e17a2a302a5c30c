/*
 * Empties the owner's updateCountText and sets it GONE, so no stale count is left for the next
 * time it is shown.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class HideHintRunnable implements Runnable {
    final DailyReportHomeView owner;

    HideHintRunnable(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateCountText.setText("");
        owner.updateCountText.setVisibility(View.GONE);
    }
}
