/*
 * Opens the detail screen for the tapped order, passing its sent id under the "orderId" extra.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.huidanqueren.model.SentOrder;

class OrderItemClickListener implements AdapterView.OnItemClickListener {
    final DMSHDOrderListActivity activity;

    OrderItemClickListener(DMSHDOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted; with one header,
        // position 3 maps to orders index 2.
        SentOrder sentOrder = (SentOrder) this.activity.orders.get(position - this.activity.listView.getHeaderViewsCount());
        Intent intent = new Intent(this.activity, DMSHDOrderDetailActivity.class);
        intent.putExtra("orderId", sentOrder.sentId);
        this.activity.startActivity(intent);
    }
}
