/*
 * Applies an order list response (message code 1002) to the list screen. On success it replaces or
 * extends orderList depending on needRefresh and turns load-more on while pages remain. It then
 * shows either the list or a no-data view. On failure it shows the message in the no-network view
 * instead. Afterwards it ends whichever refresh or load-more was running and resets needRefresh.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.chepuxiaoshou.order.request.OrderListResponse;

class ListResponseHandler extends Handler {
    final DMSCPListActivity activity;

    ListResponseHandler(DMSCPListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 1002:
                OrderListResponse response= (OrderListResponse)msg.obj;
                if(response.isSuccess() && "1".equals(response.resultCode3)) {
                    // A null orders field empties the list, even during a load-more.
                    if(response.orders != null) {
                        if(this.activity.needRefresh) {
                            this.activity.orderList.clear();
                        }

                        this.activity.orderList.addAll(response.orders);
                    } else{
                        this.activity.orderList.clear();
                    }

                    this.activity.adapter.notifyDataSetChanged();
                    // With currentPage 2 of totalPage 3, load-more stays on; at 3 of 3 it is
                    // turned off.
                    if(response.currentPage < response.totalPage) {
                        this.activity.listView.enableLoadMore();
                    } else {
                        this.activity.listView.disableLoadMore();
                    }

                    if(this.activity.orderList.size() > 0) {
                        this.activity.listView.setVisibility(View.VISIBLE);
                        this.activity.noNetView.setVisibility(View.GONE);
                    } else {
                        this.activity.listView.setVisibility(View.GONE);
                        this.activity.noNetView.setVisibility(View.VISIBLE);
                        this.activity.noNetView.showNoData();
                    }
                } else {
                    // step the page number back after a failed request
                    this.activity.searchParams.page = "" + Math.max(1, StringUtils.parseInt(this.activity.searchParams.page, 2) - 1);
                    String message = response.message;
                    if(TextUtils.isEmpty(message)) {
                        message = this.activity.getString(R.string.connect_timeout);
                    }
                    this.activity.listView.setVisibility(View.GONE);
                    this.activity.noNetView.setVisibility(View.VISIBLE);
                    this.activity.noNetView.showMessage(message);
                }

                this.activity.dismissProgressDialog();
                // needRefresh shows which listview state to close: refresh after a search or pull,
                // load-more otherwise. It is cleared afterwards, so the next load-more appends.
                if(this.activity.needRefresh) {
                    this.activity.listView.onRefreshComplete("");
                } else {
                    this.activity.listView.onLoadMoreComplete();
                }

                this.activity.needRefresh = false;
            default:
        }
    }
}
