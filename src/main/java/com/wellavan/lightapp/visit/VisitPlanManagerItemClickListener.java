/*
 * Drills into a subordinate's plans by opening another plan manager screen in sub mode for the
 * tapped row. The title is built from the person's name and the day selected in the calendar. The
 * current date string is passed on unchanged.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.PlanInfo;
import com.wellavan.lightapp.visit.model.PlanManagerAdapter;

/**
 * 跳转到下级用户时表头显示日期
 * 
 */
class VisitPlanManagerItemClickListener implements AdapterView.OnItemClickListener {
    
    final VisitPlanManagerActivity activity;
    
    VisitPlanManagerItemClickListener(VisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only while the list uses a PlanManagerAdapter; with any other adapter, taps are
        // ignored.
        if (activity.listView.getAdapter() instanceof PlanManagerAdapter) {
            
            PlanManagerAdapter adapter = (PlanManagerAdapter)activity.listView.getAdapter();
            // position is used as given, with no header offset.
            PlanInfo planInfo = adapter.getPlan(position);
            // 拼上点击用户的title，并加上日期
            String text = planInfo.name;
            // With no selected cell, the title is just the name followed by the plan label.
            if (activity.calendarView.getSelectedCell() != null) {
                // Month 5 and day 9 append "5", the month label, "9" and the day label, in that
                // order.
                text += activity.calendarView.getSelectedCell().month + activity.getString(R.string.month);
                text += activity.calendarView.getSelectedCell().day + activity.getString(R.string.day_2);
            }
            text += activity.getString(R.string.plan);
            Intent intent = new Intent(activity.context, VisitPlanManagerActivity.class);
            intent.putExtra("isSub", true);
            intent.putExtra("title", text);
            // The userId extra carries the row's planId.
            intent.putExtra("userId", planInfo.planId);
            intent.putExtra("date", activity.date);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
