package com.wellavan.lightapp.dailyreport;

import android.view.View;

import com.wellavan.compons.view.ConfirmDialog;

/**
 * The "range longer than 30 days" notice: any button closes it and the filters stay as they are.
 */
class AdvancedSearchDialogClickListener implements ConfirmDialog.ConfirmDialogListener {

	final AdvancedSearchDailyReportActivity activity;

	AdvancedSearchDialogClickListener(AdvancedSearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dateTipDialog != null) {
			activity.dateTipDialog.dismiss();
		}
	}
}
