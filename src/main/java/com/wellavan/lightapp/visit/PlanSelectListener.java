/*
 * Stores the tapped plan as the activity's selectedPlan and then calls openPlanMap, so
 * selectedPlan is already set when openPlanMap runs.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

/**
 * 拜访计划列表项选中监听器
 */
class PlanSelectListener implements SeniorVisitPlanAdapter.OnPlanClickListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanSelectListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitPlan info) {
        activity.selectedPlan = info;
        activity.openPlanMap();
    }
}
