package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Pull-to-refresh reloads the list from the start (refresh with the first flag set).
 */
class RelevantOrdersRefreshListener implements CustomListview.OnRefreshListener {


    final CRGRelanvantOrdersActy relevantOrdersActy;

    RelevantOrdersRefreshListener(CRGRelanvantOrdersActy acty) {
        relevantOrdersActy = acty;
    }

    @Override
    public void onRefresh() {
        relevantOrdersActy.refresh(true, false, false);
    }
}
