/*
 * Runs on the main thread and applies the results of order list requests to OrderListActivity. It
 * handles four message codes: 1002 for a page of orders, 1024 for a delete result, 1022 for
 * loading one order to edit, and 1030 for the sale order type options. The progress dialog is
 * closed first for every message, and any other code is ignored after that.
 */
package com.wellavan.lightapp.order;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.order.api.IdNameListResponse;
import com.wellavan.lightapp.order.api.OrderDataResponse;
import com.wellavan.lightapp.order.api.OrderDetailParser;
import com.wellavan.lightapp.order.api.SalesOrderListResponse;
import com.wellavan.lightapp.view.CustomToast;

class OrderListHandler extends Handler {
    final OrderListActivity activity;

    OrderListHandler(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void handleMessage(final Message message) {
        this.activity.dismissProgressDialog();
        switch (message.what) {
            case 1002:
                // The list result updates the counters and the shared orders list, then the list
                // and empty views. It finishes the refresh or the load-more state even when the
                // request failed.
                final SalesOrderListResponse orderListResponse2 = (SalesOrderListResponse) message.obj;
                if (orderListResponse2.isSuccess() && "1".equals(orderListResponse2.code)) {
                    // When the list was opened with an orderStatus or isDraft extra, both the
                    // approval and draft count bars are hidden and the counts are not looked at.
                    if (this.activity.getIntent().hasExtra("orderStatus") || this.activity.getIntent().hasExtra("isDraft")) {
                        this.activity.dspLayout.setVisibility(View.GONE);
                        this.activity.draftLayout.setVisibility(View.GONE);
                    } else {
                        // Each count bar is shown only when its count is non-empty and not "0".
                        if (TextUtils.isEmpty(orderListResponse2.approvalCount) || "0".equals(orderListResponse2.approvalCount)) {
                            this.activity.dspLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.dspLayout.setVisibility(View.VISIBLE);
                            this.activity.approvCountText.setText(orderListResponse2.approvalCount);
                        }
                        if (TextUtils.isEmpty(orderListResponse2.draftCount) || "0".equals(orderListResponse2.draftCount)) {
                            this.activity.draftLayout.setVisibility(View.GONE);
                        } else {
                            this.activity.draftLayout.setVisibility(View.VISIBLE);
                            this.activity.draftCountText.setText(orderListResponse2.draftCount);
                        }
                    }
                    this.activity.draftLayout.setVisibility(View.GONE);
                    if (orderListResponse2.orders != null) {
                        // There are four ways to merge. A refresh that is flagged needRefresh, or
                        // that returns a full page, replaces the list. Any other refresh puts the
                        // new orders at the front. A load-more appends them. A null orders field
                        // clears the list. For example, with pageSize 20, a refresh of 5 orders
                        // and needRefresh false inserts the 5 orders at index 0.
                        if (this.activity.isRefresh) {
                            if (orderListResponse2.needRefresh || orderListResponse2.orders.size() == orderListResponse2.pageSize) {
                                this.activity.orders.clear();
                                this.activity.orders.addAll(orderListResponse2.orders);
                            } else {
                                this.activity.orders.addAll(0, orderListResponse2.orders);
                            }
                        } else {
                            this.activity.orders.addAll(orderListResponse2.orders);
                        }
                    } else {
                        this.activity.orders.clear();
                    }
                    this.activity.adapter.notifyDataSetChanged();
                    // The list is marked as having no more data only when the response's pageSize
                    // equals its itemCount; otherwise more loading stays enabled.
                    if (orderListResponse2.pageSize == orderListResponse2.itemCount) {
                        this.activity.orderListView.setNoMoreData();
                    } else {
                        this.activity.orderListView.setHasMoreData();
                    }
                }
                // This check runs for failed responses as well. An empty list swaps in noNetView,
                // which shows the plain empty state on success and the server message on failure.
                if (this.activity.orders.size() > 0) {
                    this.activity.orderListView.setVisibility(View.VISIBLE);
                    this.activity.noNetView.setVisibility(View.GONE);
                } else {
                    this.activity.orderListView.setVisibility(View.GONE);
                    this.activity.noNetView.setVisibility(View.VISIBLE);
                    if (orderListResponse2.isSuccess() && "1".equals(orderListResponse2.code)) {
                        this.activity.noNetView.showEmpty();
                    } else {
                        this.activity.noNetView.showEmpty(orderListResponse2.message);
                    }
                }
                // A refresh resets the last-update text and returns. Only a load-more reaches
                // onLoadMoreComplete.
                if (this.activity.isRefresh) {
                    this.activity.orderListView.setLastUpdateTime("");
                    return;
                }
                this.activity.orderListView.onLoadMoreComplete();
                return;
            case 1024:
                this.activity.dismissProgressDialog();
                final OrderDataResponse orderDataResponse = (OrderDataResponse) message.obj;
                // An empty message falls back to the timeout text, and that text is then shown on
                // failure and on any non-"1" code.
                String message2 = orderDataResponse.message;
                if (StringUtils.isEmpty(message2)) {
                    message2 = this.activity.getString(R.string.connect_timeout);
                }
                if (orderDataResponse.isSuccess()) {
                    if (orderDataResponse.code != null && "1".equals(orderDataResponse.code)) {
                        CustomToast.showToast(this.activity.mContext, this.activity.getString(R.string.delete_success), 0);
                        // After a successful delete, the "reinit_activity" event is posted to
                        // OrderListActivity.
                        EventCenter.getInstance().postEvent("reinit_activity", null, OrderListActivity.class);
                        return;
                    }
                    CustomToast.showToast(this.activity.mContext, message2, 0);
                    return;
                } else {
                    CustomToast.showToast(this.activity.mContext, message2);
                    return;
                }
            case 1022:
                final OrderDetailParser orderDetailParser = (OrderDetailParser) message.obj;
                String message3 = orderDetailParser.message;
                if (StringUtils.isEmpty(message3)) {
                    message3 = this.activity.getString(R.string.connect_timeout);
                }
                // The order opens for editing only if the response succeeded, the code is exactly
                // "1" and an order is present. Anything else shows the message, or the timeout
                // text if there is none.
                if (orderDetailParser.isSuccess() && orderDetailParser.code != null && "1".equals(orderDetailParser.code) && orderDetailParser.order != null) {
                    this.activity.openOrderForEdit(orderDetailParser.order);
                    return;
                }
                this.activity.showToast(message3);
                return;
            case 1030:
                final IdNameListResponse idNameListResponse = (IdNameListResponse) message.obj;
                String message4 = idNameListResponse.message;
                if (StringUtils.isEmpty(message4)) {
                    message4 = this.activity.getString(R.string.connect_timeout);
                }
                // On success the received items are added to saleOrderTypeItems, which this
                // handler does not clear. The view's click listener is then removed, the items are
                // set, and the select screen opens at once.
                if (idNameListResponse.isSuccess() && "1".equals(idNameListResponse.responseCode)) {
                    if (idNameListResponse.items.size() > 0) {
                        this.activity.saleOrderTypeItems.addAll(idNameListResponse.items);
                    }
                    this.activity.saleOrderTypeView.setOnClickViewListener(null);
                    this.activity.saleOrderTypeView.setValueItems(this.activity.saleOrderTypeItems);
                    this.activity.saleOrderTypeView.openSelectActivity();
                    return;
                }
                this.activity.showToast(message4);
        }
    }
}
