package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Load-more from the list triggers refresh with the first flag set.
 */
class RelevantOrdersLoadMoreListener implements CustomListview.OnRefreshListener {


    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersLoadMoreListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }

    @Override
    public void onLoadMore() {
        relevantOrdersActy.refresh(true, false, false);
    }
}
