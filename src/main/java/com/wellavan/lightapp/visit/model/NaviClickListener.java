/*
 * Forwards a tap on the navigation area to the adapter's PlanActionListener with the bound plan
 * and the page index that VisitPlanPagerAdapter stored as the view's tag.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

class NaviClickListener implements View.OnClickListener {
	final VisitPlanPagerAdapter adapter;
	final VisitPlan plan;
	NaviClickListener(VisitPlanPagerAdapter adapter, VisitPlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}
	
	@Override
	public void onClick(View v) {
		if (adapter.listener != null){
			int index = (Integer) v.getTag();
			adapter.listener.onNaviClick(plan, index);
		}
	}
}
