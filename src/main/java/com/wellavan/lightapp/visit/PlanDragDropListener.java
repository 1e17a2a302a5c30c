/*
 * After a drag-and-drop in the plan manager list, moves the plan to its new slot and refreshes the
 * adapter. It then passes the full new order to deletePlans as one comma-separated id string.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.visit.draglistview.DragSortListView;
import com.wellavan.lightapp.visit.model.VisitPlan;

/**
 * 拖拽重排序监听器
 */
class PlanDragDropListener implements DragSortListView.DropListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanDragDropListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // Dropping an item where it started changes nothing and sends no request.
        if (from != to) {
            // The item is looked up by position but removed by equality, so planList must match
            // the adapter's order. add(to) then inserts into the shortened list; for example,
            // moving from 0 to 2 in [A,B,C] gives [B,C,A].
            VisitPlan item = (VisitPlan) activity.planAdapter.getItem(from);
            activity.planList.remove(item);
            activity.planList.add(to, item);

            activity.planAdapter.setPlans(activity.planList);
            activity.planAdapter.notifyDataSetChanged();

            // 按新顺序拼接拜访计划ID（用逗号分隔）
            String ids = "";
            for (int i = 0; i < activity.planList.size(); i++) {
                ids += activity.planList.get(i).id + ",";
            }
            // The trailing comma is trimmed, so ids 5 and 7 give "5,7". An empty list gives an
            // empty string.
            if (ids.endsWith(",")) {
                ids = ids.substring(0, ids.length() - 1);
            }
            activity.deletePlans(ids);
        }
    }
}
