/*
 * Validates a newly picked visit date on the new-plan screen. A date before today is rolled back
 * to the stored dateParams with an error toast. Otherwise the reminder is cleared, the new map is
 * stored and enableIds is reloaded for the current user and date.
 */
package com.wellavan.lightapp.visit;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

class NewPlanDateSelectListener implements BaseDateView_vertical.DateChangedListener {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanDateSelectListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDateChanged(HashMap<String, String> dateMap) {
		if (dateMap != null) {
			if (activity.visitDateView.isBeforeToday()) {
				activity.visitDateView.setDate(activity.dateParams);
				CustomToast.showToast(activity.context, activity.getString(R.string.check_date_error), 0);
			} else {
				activity.remindDateView.clearValue();

				activity.dateParams = dateMap;

				// enableIds is nulled before loadEnableIds runs for the new date, so values for
				// the old date do not remain.
				activity.enableIds = null;
				activity.loadEnableIds(activity.userId, activity.visitDateView.formatDate("yyyy-MM-dd"));
			}

		}
	}

}
