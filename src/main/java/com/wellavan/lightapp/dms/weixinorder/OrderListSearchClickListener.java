/*
 * Reload button of the error view: it requests page 1 again with the current filters, replacing
 * the list, without showing a progress dialog.
 */
package com.wellavan.lightapp.dms.weixinorder;

import android.view.View;

//网络错误刷新
class OrderListSearchClickListener implements View.OnClickListener {

    final DMSWeiXinOrderListActivity activity;
    OrderListSearchClickListener(DMSWeiXinOrderListActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.needRefresh = true;
        activity.query.page = "1";
        activity.loadOrders(activity.query);
    }

}
