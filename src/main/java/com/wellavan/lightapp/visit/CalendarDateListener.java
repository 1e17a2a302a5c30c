/*
 * Converts a date picked in the calendar into a yyyy-MM-dd string stored on the plan manager
 * screen, then reloads that screen's plans.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.view.CalendarView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 监听日历日期选中事件
 */
class CalendarDateListener implements CalendarView.OnDateSelectedListener {
    
    final VisitPlanManagerActivity activity;
    
    CalendarDateListener(VisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(Date date) {
        // A new formatter is built for each call, using the default locale and time zone.
        activity.date = (new SimpleDateFormat("yyyy-MM-dd")).format(date);
        activity.loadPlans();
    }
}
