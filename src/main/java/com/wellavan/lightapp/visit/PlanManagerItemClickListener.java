/*
 * Forwards a row click on the plan manager list to the plan adapter's own onItemClick with the row
 * view; nothing happens while planAdapter is null.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;

class PlanManagerItemClickListener implements AdapterView.OnItemClickListener {

	private final SeniorVisitPlanManagerActivity activity;
	
	PlanManagerItemClickListener(SeniorVisitPlanManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.planAdapter != null) {
			activity.planAdapter.onItemClick(view);
		}
	}

}
