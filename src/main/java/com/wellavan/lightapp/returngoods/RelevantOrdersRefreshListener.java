package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh is routed to loadMore.
 */
class RelevantOrdersRefreshListener implements CustomListview.HistoryListener {

    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersRefreshListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }

    @Override
    public void onRefresh() {
        relevantOrdersActy.loadMore();
    }
}
