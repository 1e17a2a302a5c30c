/*
 * Opens the customer detail screen for a plan's customer. It passes customerId as cmId and a
 * one-entry map with the plan's tradeType, then slides the new screen in from the right.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.visit.model.SeniorVisitAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.HashMap;

class RouteVisitManagerDetailListener implements SeniorVisitAdapter.OnRecordActionListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerDetailListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(VisitPlan plan) {
    // A HashMap is passed because Intent.putExtra accepts it as a Serializable value.
    HashMap<String, String> tempmap = new HashMap<String, String>();
    tempmap.put("tradeType", plan.tradeType);

    Intent intent = new Intent(activity.context, CRCDetailsActivity.class);
    intent.putExtra("cmId", plan.customerId);
    intent.putExtra("jsonhashmap", tempmap);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
  }
}
