/*
 * Any click opens OrderDetailActivity's approve popup, the same action
 * OrderDetailActionClickListener takes.
 */
package com.wellavan.lightapp.order;

import android.view.View;

class OrderDetailEditClickListener implements View.OnClickListener{

	final OrderDetailActivity activity;
	OrderDetailEditClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		activity.showApprovePopup();
	}
}
