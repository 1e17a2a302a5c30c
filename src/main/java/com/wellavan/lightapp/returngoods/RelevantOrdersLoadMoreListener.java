package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Reaching the list footer loads the next page; the callback is named onRefresh, which
 * CustomListview looks up by name.
 */
class RelevantOrdersLoadMoreListener implements CustomListview.HistoryListener {

    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersLoadMoreListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }

    @Override
    public void onRefresh() {
        relevantOrdersActy.loadMore();
    }
}
