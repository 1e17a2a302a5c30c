/*
 * Pull-to-refresh on the plan list calls requestData; CyclePlanHandler ends the refresh state when
 * a 719 message arrives.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CyclePlanRefreshListener implements CustomListview.OnRefreshListener {
    final CyclePlanActivity activity;


    CyclePlanRefreshListener(CyclePlanActivity cycleplanactivity) {
        activity = cycleplanactivity;
    }

    @Override
    public void onRefresh() {
        activity.requestData();
    }
}
