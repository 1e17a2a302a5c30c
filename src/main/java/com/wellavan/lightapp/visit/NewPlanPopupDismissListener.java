/*
 * Each time the new-plan popup is dismissed, saves false under the "add_plan_type" key through
 * AppHelper.
 */
package com.wellavan.lightapp.visit;

import android.widget.PopupWindow;

import com.welmerex.gaea.client.util.AppHelper;

class NewPlanPopupDismissListener implements PopupWindow.OnDismissListener {

	private final SeniorVisitNewPlanActivity activity;
	
	NewPlanPopupDismissListener(SeniorVisitNewPlanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		AppHelper.saveBoolean(activity, "add_plan_type", false);

	}

}
