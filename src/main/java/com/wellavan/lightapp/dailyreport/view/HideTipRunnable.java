/*
 * Clears the owner's updateCountText and hides it with GONE, which removes the view from the
 * layout rather than only making it invisible.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.view.View;

class HideTipRunnable implements Runnable {
    final DailyReportHomeView owner;

    HideTipRunnable(final DailyReportHomeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateCountText.setText("");
        owner.updateCountText.setVisibility(View.GONE);
    }
}
