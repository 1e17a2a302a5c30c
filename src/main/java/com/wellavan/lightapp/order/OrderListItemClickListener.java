/*
 * Routes a tap on the order list either to loading a draft by id or to the order detail screen.
 */
package com.wellavan.lightapp.order;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.order.model.OrderInfo;

class OrderListItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListActivity activity;

    OrderListItemClickListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // The tapped position includes list header rows, so the header count is taken away to get
        // the index in orders. For example, with one header a tap at position 3 reads orders[2].
        final OrderInfo orderInfo = (OrderInfo) this.activity.orders.get(n - this.activity.orderListView.getHeaderViewsCount());
        // In draft mode the full order is fetched by id; otherwise the detail screen is opened by
        // list index.
        if (this.activity.getIntent().hasExtra("isDraft")) {
            this.activity.requestOrderById(orderInfo.orderId);
        } else {
            this.activity.openOrderDetail(n - this.activity.orderListView.getHeaderViewsCount());
        }
    }
}
