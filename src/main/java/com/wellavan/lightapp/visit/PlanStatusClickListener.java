/*
 * Sends a tap on a plan's status button to the activity's deletePlan, with the fixed first
 * argument "2" and the tapped plan item.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

/**
 * 状态按钮点击事件监听器
 */
class PlanStatusClickListener implements VisitPlanAdapter.PlanClickListener {
    
    final VisitPlanManagerActivity activity;
    
    PlanStatusClickListener(VisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitInfo visitInfo) {
        activity.deletePlan("2", visitInfo);
    }
}
