/*
 * Opens VisitPlanActivity for the tapped plan and waits for a result under request code 102. It
 * passes the plan as visitPlanInfo, "visitmanager" as the source and this screen's own title.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.os.Bundle;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitInfo;
import com.wellavan.lightapp.visit.model.VisitPlanAdapter;

/**
 * 拜访item点击
 *
 */
class VisitManagerPlanClickListener implements VisitPlanAdapter.PlanClickListener
{
    
    final VisitManagerActivity activity;
    
    VisitManagerPlanClickListener(VisitManagerActivity acty)
    {
        this.activity=acty;
    }
    @Override
    public void onClick(VisitInfo plan)
    {
        Intent intent = new Intent(activity.context, VisitPlanActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("visitPlanInfo", plan);
        bundle.putString("from", "visitmanager");
        bundle.putString("title", activity.getIntent().getStringExtra("title")); // 原标题带出
        intent.putExtras(bundle);
        // onActivityResult must match request code 102 to handle the return from the plan screen.
        activity.startActivityForResult(intent, 102);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
