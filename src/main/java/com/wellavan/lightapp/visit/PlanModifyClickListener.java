/*
 * Opens the new plan screen in modify mode for a tapped plan, passing the plan as the info extra
 * and isModify set to true.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

/**
 * 列表项修改点击监听
 */
class PlanModifyClickListener implements VisitPlanAdapter.PlanClickListener {
    
    final VisitPlanManagerActivity activity;
    
    PlanModifyClickListener(VisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitInfo visitInfo) {
        Intent intent = new Intent(activity.context, VisitNewPlanActivity.class);
        // Placing VisitInfo in an intent requires it to be Serializable or Parcelable.
        intent.putExtra("info", visitInfo);
        intent.putExtra("isModify", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
