/*
 * Opens the visit process for a plan tapped in the map pager, unless the visit limit check stops
 * it.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.PlanMapPagerAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

/**
 * 计划点击监听器
 */
class MapPlanClickListener implements PlanMapPagerAdapter.PlanClickListener {
    private final SeniorVisitPlanMapActivity activity;

    MapPlanClickListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitPlan info) {
        // A plan counts as connectable when dateKey is "1" and status is "0". Only then is
        // checkVisitLimit called, and a true result blocks opening; every other plan opens without
        // the check.
        boolean canConnect = "1".equals(info.dateKey) && "0".equals(info.status);
        if(!canConnect || !activity.checkVisitLimit()) {
            activity.openVisitProcess(info);
        }
    }
}
