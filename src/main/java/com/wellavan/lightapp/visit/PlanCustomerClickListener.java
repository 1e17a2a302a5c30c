/*
 * Opens the customer details screen when a plan's customer is tapped in the plan manager list. It
 * passes the customer id and a map holding the trade type, then applies a slide transition.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.HashMap;

/**
 * 客户点击监听器
 */
class PlanCustomerClickListener implements SeniorVisitPlanAdapter.OnPlanClickListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanCustomerClickListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitPlan info) {
        HashMap<String, String> itemMap = new HashMap();
        // The map's one entry, tradeType, is sent under "jsonhashmap"; HashMap is Serializable, so
        // putExtra accepts it.
        itemMap.put("tradeType", info.tradeType);

        Intent intent = new Intent(activity.activityContext, CRCDetailsActivity.class);
        intent.putExtra("cmId", info.cmId);
        intent.putExtra("jsonhashmap", itemMap);

        activity.startActivity(intent);
        // overridePendingTransition is called right after startActivity, which is when it takes
        // effect for that launch.
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
