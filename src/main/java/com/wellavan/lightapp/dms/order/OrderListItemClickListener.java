/*
 * Opens the detail screen of a tapped order, forwarding its id and the list's menuId.
 */
package com.wellavan.lightapp.dms.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.order.model.OrderInfo;

/**
 * 订单列表单项点击监听
 */
class OrderListItemClickListener implements AdapterView.OnItemClickListener {
	final DMSOrderListActivity activity;

	OrderListItemClickListener(DMSOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts the list's header views, so they are subtracted to index orders; with
		// one header, position 1 maps to orders.get(0).
		OrderInfo info = activity.orders.get(position-activity.listView.getHeaderViewsCount());
		Intent intent = new Intent(activity, DMSOrderDetailActivity.class);
		intent.putExtra("orderId", info.id);
		// menuId is forwarded only when the list itself was started with one.
		if(activity.getIntent().hasExtra("menuId")) {
			intent.putExtra("menuId", activity.getIntent().getStringExtra("menuId"));
		}
		activity.startActivity(intent);
	}
}
