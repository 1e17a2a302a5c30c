/*
 * Requests the next page: the page string is parsed (as 1 if unparsable) and incremented, so "1"
 * becomes "2"; needRefresh stays false as the handler left it, so the reply is appended.
 */
package com.wellavan.lightapp.dms.weixinorder;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dailyreport.view.CustomListview;

//加载更多
class OrderListLoadMoreListener implements CustomListview.HistoryListener{
    final DMSWeiXinOrderListActivity activity;
    OrderListLoadMoreListener(DMSWeiXinOrderListActivity a){
        activity = a;
    }

    @Override
    public void onLoadMore() {
        activity.query.page = (StringUtils.parseInt(activity.query.page, 1) + 1) + "";
        activity.loadOrders(activity.query);
    }
}
