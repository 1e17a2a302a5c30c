/*
 * Turns a picked calendar day into the activity's planDate, formatted as zero-padded yyyy-MM-dd in
 * the default locale and time zone.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日历日期选择监听器
 */
class PlanDateSelectListener implements CalendarView.OnDateSelectedListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanDateSelectListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        activity.planDate = format.format(date);

        // 选中日期变更后重新加载列表
        activity.pageIndex = 1;
        // Paging restarts from page 1 and passes true as the second argument, unlike the month
        // change listener, which passes false.
        activity.requestPlanPage(activity.pageIndex, true);
    }
}
