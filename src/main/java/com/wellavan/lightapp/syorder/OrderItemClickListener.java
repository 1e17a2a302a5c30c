/*
 * Decides what a tap on an order row opens: the detail screen, or the confirmation flow for a
 * pending order.
 */
package com.wellavan.lightapp.syorder;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.syorder.model.SalesOrder;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final SyOrderListActivity activity;

    OrderItemClickListener(SyOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts the list header rows to turn the row position into an index into orders. With
        // one header row, position 3 maps to orders.get(2).
        SalesOrder order = this.activity.orders.get(position - this.activity.listView.getHeaderViewsCount());
        // Only an order with status "0", when the user may operate orders, goes to
        // openOrderConfirm. Every other case opens the read-only detail screen.
        if (!"0".equals(order.orderStatus) || !SyOrderConfig.getInstance(this.activity.mContext).canOperateOrder()) {
            Intent detailIntent = new Intent(this.activity, SyOrderDetailActivity.class);
            detailIntent.putExtra("order", order);
            this.activity.startActivity(detailIntent);
            this.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            this.activity.openOrderConfirm(position - this.activity.listView.getHeaderViewsCount());
        }

    }
}
