/*
 * On pull-to-refresh, sets the unit field of the activity's shared spec to "1", then requests
 * products with that same spec object.
 */
package com.wellavan.lightapp.syorder.product;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 下拉刷新
 */
class RefreshListener implements CustomListview.OnRefreshListener {
    final SyProductSelectActivity activity;

    RefreshListener(SyProductSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.param.spec.unit = "1";
        this.activity.requestProducts(activity.param.spec);
    }
}
