package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh reloads the list from the start (refresh with the first flag set); the
 * callback is named onLoadMore, which CustomListview looks up by name.
 */
class RelevantOrdersRefreshListener implements CustomListview.OnRefreshListener {


    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersRefreshListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }

    @Override
    public void onLoadMore() {
        relevantOrdersActy.refresh(true, false, false);
    }
}
