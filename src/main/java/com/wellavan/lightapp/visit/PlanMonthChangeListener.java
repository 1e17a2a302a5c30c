/*
 * On a calendar month change, sets the activity's isReload flag and requests page 1 with false as
 * the second argument. pageIndex and planDate are left as they are.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.CalendarView;

/**
 * 月份切换监听器
 */
class PlanMonthChangeListener implements CalendarView.OnDateChangeListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanMonthChangeListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMonthChanged(int year, int month) {
        activity.isReload = true;
        activity.requestPlanPage(1, false);
    }
}
