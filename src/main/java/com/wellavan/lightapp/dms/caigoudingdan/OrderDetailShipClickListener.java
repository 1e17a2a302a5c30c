/*
 * Opens the shipment list screen for the order on screen, passing the order's id under the
 * "orderId" extra; that screen's handler in this package is FaHuoListHandler.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.content.Intent;
import android.view.View;

class OrderDetailShipClickListener implements View.OnClickListener {
	final DMSCGOrderDetailActivity activity;

	OrderDetailShipClickListener(
			final DMSCGOrderDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this.activity.mContext,
				DMSFaHuoListActivity.class);
		intent.putExtra("orderId", this.activity.orderId);
		this.activity.startActivity(intent);
	}
}
