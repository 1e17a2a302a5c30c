package com.wellavan.lightapp.dailyreport;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * A start date after the end date is refused and the last good one is put back; a change made by
 * the reset button is taken as it is.
 */
class AdvancedSearchStartDateListener implements BaseDateView_vertical.DateChangedListener {

	final AdvancedSearchDailyReportActivity activity;

	AdvancedSearchStartDateListener(AdvancedSearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> map) {
		if (map == null) {
			return;
		}
		if (activity.resetStart) {
			activity.resetStart = false;
			activity.startTimeMap = map;
			return;
		}
		if (activity.startTimeView.getTimeMillis() > activity.endTimeView.getTimeMillis()
				&& activity.endTimeView.getTimeMillis() != -1) {
			activity.startTimeView.setDate(activity.startTimeMap);
			CustomToast.showToast(activity, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
		} else {
			activity.startTimeMap = map;
		}
	}
}
