/*
 * Click listener that opens the plan map on the plan manager screen; the clicked view is not used.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

class PlanManagerRefreshClickListener implements View.OnClickListener {

	private final SeniorVisitPlanManagerActivity activity;
	
	PlanManagerRefreshClickListener(SeniorVisitPlanManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openPlanMap();
	}

}
