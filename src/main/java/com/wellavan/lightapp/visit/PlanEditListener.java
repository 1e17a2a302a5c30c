/*
 * Opens the plan editor in modify mode for a plan tapped in the manager list. It passes the plan,
 * the isModify flag and the isRevoke state, and starts the editor for a result with request code
 * 204.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.SeniorVisitPlanAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

/**
 * 编辑监听器
 */
class PlanEditListener implements SeniorVisitPlanAdapter.OnPlanClickListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanEditListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitPlan info) {
        // indexOf matches with equals, so this stores the first equal plan's position, or -1 when
        // the plan is not in planList.
        activity.selectedPosition = activity.planList.indexOf(info);

        Intent intent = new Intent(activity.activityContext, SeniorVisitNewPlanActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("isModify", true);
        intent.putExtra("ischexiao", activity.isRevoke);
        activity.startActivityForResult(intent, 204);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
