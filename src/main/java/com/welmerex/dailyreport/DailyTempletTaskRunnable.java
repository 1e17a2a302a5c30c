package com.welmerex.dailyreport;

import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;

/**
 * Back on the template screen with the voice or emoji panel open, the keyboard is put away.
 */
class DailyTempletTaskRunnable implements Runnable {

	final NewDailyTempletActivity activity;

	DailyTempletTaskRunnable(NewDailyTempletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ReportTextUtils.hideKeyboard(activity);
	}
}
