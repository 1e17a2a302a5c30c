/*
 * Handles the three actions on a plan card in the map screen's pager. The detail action opens the
 * customer details screen. The visit action opens the plan editor, but only for a plan whose
 * dateKey is "1" and status is "0". onNaviClick stores the plan and its position and then shows
 * the delete dialog.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.model.VisitPlanPagerAdapter;

import java.util.HashMap;

/**
 * 轮播图计划操作监听器
 */
class MapPlanActionListener implements VisitPlanPagerAdapter.PlanActionListener {

    private final SeniorVisitPlanMapActivity activity;

    MapPlanActionListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailClick(VisitPlan plan) {
        // The customer's tradeType travels as a one-entry HashMap under "jsonhashmap", next to the
        // customer id under "cmId". HashMap is Serializable, which is what lets putExtra carry it.
        HashMap<String, String> itemMap = new HashMap();
        itemMap.put("tradeType", plan.tradeType);

        Intent intent = new Intent(activity, CRCDetailsActivity.class);
        intent.putExtra("cmId", plan.cmId);
        intent.putExtra("jsonhashmap", itemMap);

        // The screen is started through activity.context, and that context is then cast to
        // Activity for the transition, so context must be an Activity or the cast throws.
        activity.context.startActivity(intent);
        ((Activity)activity.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onVisitClick(VisitPlan info, int pos) {
        if ("1".equals(info.dateKey) && "0".equals(info.status)) {
            // The pager position is recorded before the editor opens. The editor is started for a
            // result with request code 204.
            activity.editIndex = pos;
            Intent intent = new Intent(activity.context, SeniorVisitNewPlanActivity.class);
            intent.putExtra("info", info);
            intent.putExtra("isModify", true);
            intent.putExtra("ischexiao", activity.cancelMode);
            activity.startActivityForResult(intent, 204);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    @Override
    public void onNaviClick(VisitPlan info, int pos) {
        // editIndex and selectedPlan are set before the dialog shows. When a 704 reply later
        // succeeds with code "1", PlanListHandler removes plans[editIndex] and clears
        // selectedPlan.
        activity.editIndex = pos;
        activity.selectedPlan = info;

        activity.deleteDialog.setMessage(activity.getString(R.string.delete_visit_plan_aks));
        activity.deleteDialog.show();
    }
}
