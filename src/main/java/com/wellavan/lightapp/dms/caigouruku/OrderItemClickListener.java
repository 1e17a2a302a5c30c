/*
 * Opens the inbound order detail screen for a tapped row, passing that order's id as the "orderId"
 * extra.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    
    final DMSCGRKOrderListActivity activity;

    OrderItemClickListener(DMSCGRKOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the list's header views, so they are subtracted first; with one header,
        // position 1 maps to orders.get(0).
        OrderListItem order = activity.orders.get(position - activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(activity, DMSCGRKOrderDetailActivity.class);
        intent.putExtra("orderId", order.id);
        activity.startActivity(intent);
    }
}
