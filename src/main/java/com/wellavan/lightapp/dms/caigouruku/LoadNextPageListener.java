/*
 * Requests the next page when the list reaches its end, using query.remark as the page number.
 */
package com.wellavan.lightapp.dms.caigouruku;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LoadNextPageListener implements CustomListview.HistoryListener {
    
    final DMSCGRKOrderListActivity activity;

    LoadNextPageListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // remark is parsed with a default of 1, so "3" becomes "4" and an unparsable value becomes
        // "2".
        activity.query.remark = "" + (StringUtils.parseInt(activity.query.remark, 1) + 1);
        activity.requestOrders(activity.query);
    }
}
