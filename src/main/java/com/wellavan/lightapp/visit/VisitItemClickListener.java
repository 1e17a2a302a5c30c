/*
 * Starts the visit process for a clicked plan, unless it is a planType "1" plan in visitState "0"
 * and checkCanVisitMany returns true.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

class VisitItemClickListener implements SeniorVisitPlanAdapter.OnPlanClickListener {

	private final SeniorVisitManagerActivity activity;
	
	VisitItemClickListener(SeniorVisitManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(VisitPlan plan) {
		// tag1 is false only for planType "1" with visitState "0"; thanks to short-circuiting,
		// checkCanVisitMany is called only in that case.
		boolean tag1 = "1".equals(plan.planType) && "0".equals(plan.visitState) ? false : true;
		if (tag1 || !activity.checkCanVisitMany()) {
			activity.startVisitProcess(plan);
		}
	}

}
