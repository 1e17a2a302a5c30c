/*
 * Forwards a tap on a plan-map page's navigation area to the adapter's detailListener with the
 * bound plan; nothing happens while that listener is unset.
 */
package com.wellavan.lightapp.visit.model;

import android.view.View;

class PlanNaviClickListener implements View.OnClickListener {
	final PlanMapPagerAdapter adapter;
	final VisitPlan plan;
	PlanNaviClickListener(PlanMapPagerAdapter adapter, VisitPlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}
	
	@Override
	public void onClick(View v) {
		// 路线
        if (adapter.detailListener != null) {
            adapter.detailListener.onClick(plan);
        }
	}
}
