/*
 * Applies an order-list reply to the screen when a message with what 1001 arrives. A reply that
 * succeeds with code "1" replaces rows after a refresh or appends them after load more, then
 * updates the adapter, the load-more footer and the switch between list and empty view. Any other
 * reply steps the page back (3 becomes 2, never below 1) and shows an error. Either way the dialog
 * closes, the matching completion callback runs and refreshFlag is cleared.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.huidanqueren.request.message.OrderListResponse;

class ResultHandler extends Handler {
    final DMSHDOrderListActivity activity;

    ResultHandler(DMSHDOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1001:
                OrderListResponse orderListResponse = (OrderListResponse) message.obj;
                if (orderListResponse.isSuccess() && "1".equals(orderListResponse.code)) {
                    if (orderListResponse.orders != null) {
                        // Only a refresh clears old rows; a load-more page is appended to the rows
                        // already held.
                        if (this.activity.refreshFlag) {
                            this.activity.orders.clear();
                        }
                        this.activity.orders.addAll(orderListResponse.orders);
                    } else {
                        // A null order list empties the held rows, even during load more.
                        this.activity.orders.clear();
                    }
                    this.activity.orderAdapter.notifyDataSetChanged();
                    // The footer stays while fewer rows than the server total are held: 20 of 45
                    // shows it, and 45 of 45 hides it.
                    if (this.activity.orders.size() != orderListResponse.total) {
                        this.activity.listView.showLoadMore();
                    } else {
                        this.activity.listView.hideLoadMore();
                    }
                    if (this.activity.orders.size() > 0) {
                        this.activity.listView.setVisibility(View.VISIBLE);
                        this.activity.noNetView.setVisibility(View.GONE);
                    } else {
                        this.activity.listView.setVisibility(View.GONE);
                        this.activity.noNetView.setVisibility(View.VISIBLE);
                        this.activity.noNetView.showEmpty();
                    }
                } else {
                    // 请求失败时回退页码
                    this.activity.queryParams.page = "" + Math.max(1, StringUtils.parseIntOrDefault(this.activity.queryParams.page, 2) - 1);
                    String errorMsg = orderListResponse.message;
                    // An empty server message falls back to the timeout text.
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = this.activity.getString(R.string.connect_timeout);
                    }
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.noNetView.setVisibility(View.VISIBLE);
                    this.activity.noNetView.showError(errorMsg);
                }
                this.activity.dismissProgressDialog();
                // This is read before the reset below, so the completion call matches the gesture
                // that started the load.
                if (this.activity.refreshFlag) {
                    this.activity.listView.onRefreshComplete("");
                } else {
                    this.activity.listView.onLoadMoreComplete();
                }
                this.activity.refreshFlag = false;
            default:
        }
    }
}
