package com.wellavan.lightapp.dailyreport;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * An end date before the start date is refused and the last good one is put back; a change made
 * by the reset button is taken as it is.
 */
class AdvancedSearchEndDateListener implements BaseDateView_vertical.DateChangedListener {

	final AdvancedSearchDailyReportActivity activity;

	AdvancedSearchEndDateListener(AdvancedSearchDailyReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateChanged(HashMap<String, String> map) {
		if (map == null) {
			return;
		}
		if (activity.resetEnd) {
			activity.resetEnd = false;
			activity.endTimeMap = map;
			return;
		}
		if (activity.endTimeView.getTimeMillis() < activity.startTimeView.getTimeMillis()
				&& activity.endTimeView.getTimeMillis() != -1) {
			activity.endTimeView.setDate(activity.endTimeMap);
			CustomToast.showToast(activity, activity.getString(R.string.date_check_tips_3), Toast.LENGTH_SHORT);
		} else {
			activity.endTimeMap = map;
		}
	}
}
