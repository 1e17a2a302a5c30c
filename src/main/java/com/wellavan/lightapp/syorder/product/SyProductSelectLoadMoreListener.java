/*
 * Loads more products when the list asks for them, using the activity's current spec unchanged;
 * pull-to-refresh, by contrast, first sets its unit to "1".
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 加载更多
 */
class SyProductSelectLoadMoreListener implements CustomListview.HistoryListener {

    final SyProductSelectActivity activity;

    SyProductSelectLoadMoreListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHistory() {
        this.activity.requestProducts(activity.param.spec);
    }
}
