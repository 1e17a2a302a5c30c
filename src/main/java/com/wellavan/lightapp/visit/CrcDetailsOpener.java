/*
 * Opens the customer details screen for a plan clicked in the manager list. It passes the plan's
 * cmId and a map holding its tradeType under "jsonhashmap", then plays a right-to-left slide
 * transition.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.HashMap;

class CrcDetailsOpener implements SeniorVisitPlanAdapter.OnPlanClickListener {

	private final SeniorVisitManagerActivity activity;
	
	CrcDetailsOpener(SeniorVisitManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(VisitPlan plan) {
		// HashMap is Serializable, which lets putExtra carry the whole map as one extra.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tradeType", plan.tradeType);
		Intent intent = new Intent(activity.context, CRCDetailsActivity.class);
		intent.putExtra("cmId", plan.cmId);
		intent.putExtra("jsonhashmap", params);
		activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}

}
