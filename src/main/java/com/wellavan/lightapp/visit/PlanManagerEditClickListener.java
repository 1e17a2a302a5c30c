package com.wellavan.lightapp.visit;

import android.view.View;

import com.wellavan.lightapp.visit.model.CyclePlanItem;

/**
 * Opens the edit screen for the plan stored in the clicked view's tag.
 */
class PlanManagerEditClickListener implements View.OnClickListener {

	private final SeniorVisitPlanManagerActivity activity;
	
	PlanManagerEditClickListener(SeniorVisitPlanManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// The view must carry a CyclePlanItem tag, or this cast fails.
		CyclePlanItem planItem = (CyclePlanItem) view.getTag();
		activity.openCyclePlanDetail(planItem);
	}

}
