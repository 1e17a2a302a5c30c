/*
 * When the list asks for more, requests page pageIndex with true as the second argument. This
 * listener leaves pageIndex unchanged.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 刷新监听器
 */
class PlanRefreshListener implements CustomListview.HistoryListener {

    private final SeniorVisitPlanManagerActivity activity;

    PlanRefreshListener(SeniorVisitPlanManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.requestPlanPage(activity.pageIndex, true);
    }
}
