/*
 * Opens the detail screen for a tapped purchase order, passing the order id and the list screen's
 * menuId when one was given.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.caigoudingdan.model.PurchaseOrder;

class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final DMSCGOrderListActivity listActivity;
	
	OrderItemClickListener(DMSCGOrderListActivity activity) {
		this.listActivity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions count the list's header views. With one header, tapping the first order gives
		// position 1 and index 0.
		PurchaseOrder order = listActivity.orders.get(position - listActivity.listView.getHeaderViewsCount());
		Intent intent = new Intent(listActivity, DMSCGOrderDetailActivity.class);
		intent.putExtra("orderId", order.id);
		if (listActivity.getIntent().hasExtra("menuId")) {
			intent.putExtra("menuId", listActivity.getIntent().getStringExtra("menuId"));
		}
		listActivity.startActivity(intent);
	}
}
