/*
 * Customer-load callback for the order detail screen. It shows a progress dialog with empty text
 * at start, and whatever errorCode arrives, it loads the detail with the activity's detailRequest.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class OrderDetailCustomerListener implements CustomerLoader.LoadCallback{

	final OrderDetailActivity activity;

	OrderDetailCustomerListener(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {

		activity.showProgressDialog("");
	}
	
	@Override
	public void onComplete(int errorCode) {

		activity.loadDetail(activity.detailRequest);
	}
}
