/*
 * Opens the visit process selection screen for a route plan with request code 102. It first
 * records the plan's index in modifyPosition so that the handler's message 706 can replace that
 * entry with the refreshed visit. The visit, route, status, finish flag, visitor and visit type
 * are passed as extras.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.model.SeniorVisitAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

class RouteVisitManagerStartProcessListener implements SeniorVisitAdapter.OnRecordActionListener {
  final RouteVisitManagerActivity activity;

  RouteVisitManagerStartProcessListener(RouteVisitManagerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(VisitPlan plan) {
    activity.modifyPosition = activity.visitList.indexOf(plan);
    // 启动开始流程
    Intent intent = new Intent(activity.context, SeniorVisitProcessSelectActivity.class);

    // An incomplete CustomerInfo is replaced by one built from the plan's id, name, tradeType and
    // location. Unlike the cycle-plan path, code and address are not copied.
    if (plan.customerInfo == null || plan.customerInfo.id == null || plan.customerInfo.name == null
        || plan.customerInfo.tradeType == null || plan.customerInfo.location == null) {
      CustomerInfo cmInfo = new CustomerInfo();
      cmInfo.id = plan.customerId;
      cmInfo.name = plan.customerName;
      cmInfo.tradeType = plan.tradeType;
      cmInfo.location = plan.location;
      plan.customerInfo = cmInfo;
    }

    intent.putExtra("customerInfo", plan.customerInfo);
    intent.putExtra("visitId", plan.visitId);
    intent.putExtra("routeId", plan.routeId);
    intent.putExtra("visitStatus", plan.visitStatus);
    intent.putExtra("isFinished", plan.isFinished);
    intent.putExtra("visitor", plan.visitor);
    intent.putExtra("visitType", plan.visitType);
    activity.startActivityForResult(intent, 102);
    activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
  }
}
