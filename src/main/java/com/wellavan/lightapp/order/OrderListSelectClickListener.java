/*
 * Makes a click on the order list's vertical select view start requestOrderCounts on the activity.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

class OrderListSelectClickListener implements BaseSelectViewNew_vertical.OnClickListener_vertical {
    final OrderListActivity activity;

    OrderListSelectClickListener(final OrderListActivity orderListActivity) {
        this.activity = orderListActivity;
    }

    @Override
    public void onClick() {
        this.activity.requestOrderCounts();
    }
}
