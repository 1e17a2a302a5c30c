/*
 * Checks the reminder date once the picker is confirmed on the new-plan screen, keeping it no
 * later than the visit date and not before today.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.view.DateTimePickerView;
import com.wellavan.lightapp.view.CustomToast;

class NewPlanDateCheckListener implements DateTimePickerView.OnConfirmListener {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanDateCheckListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A reminder later than the visit is reset to the visit's day; for example, a visit on day
		// D with the reminder picked for D+2 becomes D.
		if (activity.remindDateView.getTimeMillis() > activity.visitDateView.getTimeMillis()) {
			activity.remindDateView.setValue(activity.visitDateView.formatDate("yyyy-MM-dd"), "yyyy-MM-dd");
			CustomToast.showToast(activity.context, activity.getString(R.string.visit_plan_date_exceed), 0);
		} else {
			// This is reached only when the first rule passed; a reminder in the past is also
			// reset to the visit day, but with its own toast.
			if (activity.remindDateView.isBeforeToday()) {
				activity.remindDateView.setValue(activity.visitDateView.formatDate("yyyy-MM-dd"), "yyyy-MM-dd");
				CustomToast.showToast(activity.context, activity.getString(R.string.visit_plan_date_before), 0);
			}
		}

	}

}
