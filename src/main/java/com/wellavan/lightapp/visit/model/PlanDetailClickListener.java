/*
 * Opens the customer details screen for the bound plan, passing the customer id and a map that
 * holds the customer's trade type, then applies the slide transition. The transition step casts
 * the adapter's context, so that context must be an Activity.
 */
package com.wellavan.lightapp.visit.model;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;

import java.util.HashMap;

class PlanDetailClickListener implements View.OnClickListener {
	final PlanMapPagerAdapter adapter;
	final VisitPlan plan;
	PlanDetailClickListener(PlanMapPagerAdapter adapter, VisitPlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}
	
	@Override
	public void onClick(View v) {
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("tradeType", plan.customerInfo.tradeType);
        Intent i = new Intent(adapter.context,CRCDetailsActivity.class);
        i.putExtra("cmId", plan.cmId);
        i.putExtra("jsonhashmap", params);
        adapter.context.startActivity(i);
        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
