/*
 * Handles a tap on a plan-map page's visit area by branching on the plan's state. An unvisited
 * in-plan or route plan is recorded as the adapter's selectedPlan. It is then handed to
 * clickListener, or, when there is none, sent to the visit process selection screen with request
 * code 102. Every other plan opens the visit record detail screen, with editing and customer
 * viewing enabled, under request code 211. Both screens receive the adapter's cancelMode as
 * ischexiao, and the adapter's context must be an Activity.
 */
package com.wellavan.lightapp.visit.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.visit.SeniorVisitProcessSelectActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

class PlanVisitClickListener implements View.OnClickListener {
	final PlanMapPagerAdapter adapter;
	final VisitPlan plan;
	PlanVisitClickListener(PlanMapPagerAdapter adapter, VisitPlan plan) {
		this.adapter = adapter;
		this.plan = plan;
	}
	
	@Override
	public void onClick(View v) {
		// 拜访
        if (("1".equals(plan.visitType) || "3".equals(plan.visitType)) && "0".equals(plan.visitStatus)) {
            adapter.selectedPlan = plan;
            if (adapter.clickListener != null) {
                adapter.clickListener.onClick(adapter.selectedPlan);
            } else {
                Intent intent = new Intent(adapter.context, SeniorVisitProcessSelectActivity.class);
                // 兼容
                if (plan.customerInfo == null || plan.customerInfo.id == null || plan.customerInfo.name == null
                        || plan.customerInfo.tradeType == null || plan.customerInfo.extra == null) {
                    // If any customerInfo field the next screen relies on is missing, the whole
                    // object is rebuilt from the plan's own customer fields and stored back on the
                    // plan, so later taps reuse it.
                    CustomerInfo info = new CustomerInfo();
                    info.id = plan.cmId;
                    info.name = plan.cmName;
                    info.tradeType = plan.tradeType;
                    info.extra = plan.cmExtra;
                    plan.customerInfo = info;
                }
                
                intent.putExtra("customerInfo", plan.customerInfo);
                intent.putExtra("visitId", plan.visitId);
                // routeId is sent only when it is non-empty, so the receiving screen finds the
                // extra absent rather than empty when the plan has none.
                if (!TextUtils.isEmpty(plan.routeId)) {
                    intent.putExtra("routeId", plan.routeId);
                }
                intent.putExtra("visitStatus", plan.visitStatus);
                intent.putExtra("visitor", plan.visitor);
                // 拜访完成状态
                intent.putExtra("isFinished", plan.isFinished);
                intent.putExtra("visitType", plan.visitType);
                intent.putExtra("ischexiao", adapter.cancelMode);
                ((Activity) adapter.context).startActivityForResult(intent, 102);
                ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        } else {
            Intent intent = new Intent(adapter.context, SeniorVisitRecordDetailActivity.class);
            intent.putExtra("seniorVisitInfo", plan);
            intent.putExtra("editable", true);
            intent.putExtra("canViewCM", true);
            intent.putExtra("ischexiao", adapter.cancelMode);
            ((Activity) adapter.context).startActivityForResult(intent, 211);
            ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
	}
}
