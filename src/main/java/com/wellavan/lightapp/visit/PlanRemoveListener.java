/*
 * When the drag list reports a removal, drops that plan from planList and refreshes the adapter.
 * Unlike a drop, it sends no request.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.VisitPlan;

/**
 * 拖拽移除监听器
 */
class PlanRemoveListener implements DragSortListView.RemoveListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanRemoveListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void remove(int which) {
        // The plan is looked up by position and then removed by equality, so the first plan in
        // planList equal to it is the one removed.
        VisitPlan item = (VisitPlan) activity.planAdapter.getItem(which);
        activity.planList.remove(item);
        activity.planAdapter.setPlans(activity.planList);
        activity.planAdapter.notifyDataSetChanged();
    }
}
