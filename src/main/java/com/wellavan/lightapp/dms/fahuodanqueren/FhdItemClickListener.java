/*
 * Opens the confirm screen with orderId for orders in status XS_DFH, and the sent detail screen
 * with sentId for XS_DQS or XS_YWC. Taps on rows with any other status do nothing.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.fahuodanqueren.model.OrderItem;

/**
 * 列表详细
 */
class FhdItemClickListener implements AdapterView.OnItemClickListener {
    final DMSFHDOrderListActivity activity;
	FhdItemClickListener(DMSFHDOrderListActivity activity) {this.activity = activity;}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions include header views, so they are subtracted. With one header, position 1
		// maps to orderItems index 0.
		OrderItem orderItem = activity.orderItems
				.get(position - activity.listView.getHeaderViewsCount());
		Intent detailIntent;
		// Appending "" turns a null status into "null", so these checks match nothing instead of
		// failing.
		if(("XS_DFH".equals(orderItem.orderStatus + ""))){
			detailIntent = new Intent(activity, DMSFHDOrderActivity.class);
			detailIntent.putExtra("orderId", orderItem.orderId);
			activity.startActivity(detailIntent);
		}else if(("XS_DQS".equals(orderItem.orderStatus + "")) || ("XS_YWC".equals(orderItem.orderStatus + ""))){
			detailIntent = new Intent(activity, DMSFHDOrderDetailActivity.class);
			detailIntent.putExtra("sentId", orderItem.sentId);
			activity.startActivity(detailIntent);
		}
	}

}
