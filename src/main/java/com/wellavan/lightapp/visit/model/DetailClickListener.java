/*
 * Forwards a tap on a pager page's detail area to the adapter's PlanActionListener with the bound
 * plan, and does nothing when no listener is set.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final VisitPlanPagerAdapter adapter;
	final VisitPlan plan;
	DetailClickListener(VisitPlanPagerAdapter adapter, VisitPlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null){
			adapter.listener.onDetailClick(plan);
		}
	}
}
