/*
 * Forwards a tap on the visit area to the adapter's PlanActionListener with the bound plan and the
 * page index that VisitPlanPagerAdapter stored as the view's Integer tag.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

class VisitClickListener implements View.OnClickListener {
	final VisitPlanPagerAdapter adapter;
	final VisitPlan plan;
	VisitClickListener(VisitPlanPagerAdapter adapter, VisitPlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null){
			int index = (Integer) v.getTag();
			adapter.listener.onVisitClick(plan, index);
		}
	}
}
