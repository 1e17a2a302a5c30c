/*
 * Runnable that hides the soft keyboard for the new report activity through ReportTextUtils;
 * posting it delays the hiding until it runs.
 */
package com.wellavan.lightapp.dailyreport;

import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

class NewDailyReportInitRunnable implements Runnable {
    final NewDailyReportActivity activity;

    NewDailyReportInitRunnable(NewDailyReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 关闭键盘
        ReportTextUtils.hideKeyboard(activity);
    }
}
