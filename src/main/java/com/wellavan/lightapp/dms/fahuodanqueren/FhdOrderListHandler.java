/*
 * Applies list replies, message 1001 from requestOrders, to DMSFHDOrderListActivity. A successful
 * refresh replaces orderItems and a successful load-more appends to it. Load-more stays visible
 * while the item count differs from the server total, and an empty list shows the no-data view. On
 * failure, a load-more rolls the page back and the error view replaces the list. Every reply ends
 * the matching list animation and clears refreshing.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentOrderListResponse;

/**
 * 销售单发货单确认
 */
class FhdOrderListHandler extends Handler {
    final DMSFHDOrderListActivity activity;
    FhdOrderListHandler(DMSFHDOrderListActivity activity) {this.activity = activity;}
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1001:
            SentOrderListResponse r = (SentOrderListResponse) msg.obj;
            if (r.isSuccess() && "1".equals(r.code)) {
                if (r.orders != null) {
                    if (activity.refreshing)
                        activity.orderItems.clear();
                    // Rows are appended in place to the list the adapter holds.
                    activity.orderItems.addAll(r.orders);
                } else {
                    // A null orders field clears the list whether or not this was a refresh.
                    activity.orderItems.clear();
                }
                activity.adapter.notifyDataSetChanged();
                // Example: with a total of 45, after two pages holding 40 rows load-more stays
                // shown; once all 45 rows are loaded it is hidden.
                if (activity.orderItems.size() != r.total) {
                    activity.listView.showLoadMore();
                } else {
                    activity.listView.hideLoadMore();
                }
                if (activity.orderItems.size() > 0) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showNoData();
                }
            } else {
                // The load-more listener raised the page before sending, so a failed load-more
                // undoes it: "3" becomes "2". An unparseable page defaults to 2 and becomes "1".
                if (!activity.refreshing)
                    activity.queryParam.page = (StringUtils
                            .parseInt(activity.queryParam.page, 2) - 1)
                            + "";
                String msg1 = r.message;
                msg1 = TextUtils.isEmpty(msg1) ? activity
                        .getString(R.string.connect_timeout) : msg1;
                // On failure the list is hidden even if it already held rows.
                activity.listView.setVisibility(View.GONE);
                activity.noNetView.setVisibility(View.VISIBLE);
                activity.noNetView.showNetErrorWithHint(msg1);
            }
            activity.dismissProgressDialog();
            // The flag picks which animation to end: the pull-down refresh or load-more.
            if (activity.refreshing) {
                activity.listView.onRefreshComplete("");
            } else {
                activity.listView.onLoadMoreComplete();
            }
            // Cleared so the next load-more reply is appended.
            activity.refreshing = false;
            break;
        }
    }
}
