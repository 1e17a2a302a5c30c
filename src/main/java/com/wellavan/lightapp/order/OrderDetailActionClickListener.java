/*
 * Any click on the view it is attached to opens OrderDetailActivity's approve popup.
 */
package com.wellavan.lightapp.order;

import android.view.View;

class OrderDetailActionClickListener implements View.OnClickListener{

	final OrderDetailActivity activity;

	OrderDetailActionClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.showApprovePopup();
	}
}
