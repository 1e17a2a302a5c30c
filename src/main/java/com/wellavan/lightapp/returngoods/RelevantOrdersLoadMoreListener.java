/*
 * Forwards the list's load-more callback to loadMore on the CRGRelanvantOrdersActy given at
 * construction.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Reaching the list footer loads the next page.
 */
class RelevantOrdersLoadMoreListener implements CustomListview.HistoryListener {

    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersLoadMoreListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }

    @Override
    public void onLoadMore() {
        relevantOrdersActy.loadMore();
    }
}
