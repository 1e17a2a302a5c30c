/*
 * Pull-down refresh: it shows the progress dialog, marks the next reply as replacing the list and
 * requests page 1 with the current filters.
 */
package com.wellavan.lightapp.dms.weixinorder;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class OrderListRefreshListener implements CustomListview.OnRefreshListener {

    final DMSWeiXinOrderListActivity activity;

    OrderListRefreshListener(DMSWeiXinOrderListActivity a){
        activity = a;
    }

    @Override
    public void onRefresh() {
        activity.showProgressDialog("");
        activity.needRefresh = true;
        activity.query.page = "1";
        activity.loadOrders(activity.query);
    }
}
