/*
 * Handles a tap on a VisitDetailInfo row of the history list by opening another plan manager
 * screen as a sub-page. The title and plan date are built from the calendar's selected month and
 * day. The entry's PlanItem list is copied into VisitPlan objects and sent as "list". The screen
 * is started for a result with request code 202.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.PlanItem;
import com.wellavan.lightapp.visit.model.VisitDetailInfo;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.ArrayList;

/**
 * 拜访计划点击监听器
 */
class PlanItemClickListener implements AdapterView.OnItemClickListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanItemClickListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {

        // The item is read through historyListView's own adapter, not through arg0. Any item that
        // is not a VisitDetailInfo falls through, and the click does nothing.
        ListAdapter adapter = activity.historyListView.getAdapter();
        Object object = adapter.getItem(pos);
        if(object instanceof VisitDetailInfo) {
            // 跳转至计划列表
            VisitDetailInfo visitDetailInfo = (VisitDetailInfo) object;
            // The title is plain concatenation. For address "East", month 3 and day 5 it becomes
            // "East" + "3" + the month string + "5" + the day_2 string + the plan string.
            String title = visitDetailInfo.address
                    + activity.calendarView.getSelectedCell().month
                    + activity.getString(R.string.month);
            title += (activity.calendarView.getSelectedCell().day)
                    + activity.getString(R.string.day_2);
            title += activity.getString(R.string.plan);

            Intent intent = new Intent(activity.activityContext, SeniorVisitPlanManagerActivity.class);
            intent.putExtra("isSub", true);
            intent.putExtra("title", title);

            // The VisitDetailInfo fields are sent under other keys: remark as "userId", address as
            // "username", location as "cycleNum" and time as "canApproval".
            intent.putExtra("userId", visitDetailInfo.remark);
            intent.putExtra("username", visitDetailInfo.address);
            intent.putExtra("cycleNum", visitDetailInfo.location);
            intent.putExtra("canApproval", visitDetailInfo.time);
            intent.putExtra("plandate", activity.calendarView.getSelectedCell().month + activity.getString(R.string.month)
                    + activity.calendarView.getSelectedCell().day + activity.getString(R.string.day_2));
            intent.putExtra("date", activity.planDate);
            // "pos" carries one less than the clicked position.
            intent.putExtra("pos", pos - 1);
            intent.putExtra("ischexiao", activity.isRevoke);

            // Each PlanItem becomes a new VisitPlan through a field-by-field copy, with userId
            // taken from the parent's remark; fields not listed keep VisitPlan's defaults. entries
            // must not be null, and an empty entries list sends an empty list.
            ArrayList<VisitPlan> visitPlans = new ArrayList<VisitPlan>(0);
            for(int i = 0; i < visitDetailInfo.entries.size(); i++) {
                PlanItem item = visitDetailInfo.entries.get(i);
                VisitPlan visitPlan = new VisitPlan();

                visitPlan.id = item.id;
                visitPlan.userId = visitDetailInfo.remark;
                visitPlan.cmId = item.cmId;
                visitPlan.cmName = item.cmName;
                visitPlan.planType = item.planType;
                visitPlan.status = item.status;
                visitPlan.dateKey = item.dateKey;
                visitPlan.remark = item.remark;
                visitPlan.startTime = item.startTime;
                visitPlan.endTime = item.endTime;
                visitPlan.location = item.location;
                visitPlan.address = item.address;
                visitPlan.cellInfo = item.cellInfo;
                visitPlan.radius = item.radius;
                visitPlans.add(visitPlan);
            }
            intent.putExtra("list", visitPlans);

            activity.startActivityForResult(intent, 202);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

    }
}
