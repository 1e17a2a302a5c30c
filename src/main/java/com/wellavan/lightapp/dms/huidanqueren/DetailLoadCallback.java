/*
 * Bridges customer loading to the detail screen: it shows progress on start and, on completion,
 * requests the order detail whatever the result code.
 */
package com.wellavan.lightapp.dms.huidanqueren;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DetailLoadCallback implements CustomerLoader.LoadCallback{
	final DMSHDOrderDetailActivity activity;
	
	DetailLoadCallback(DMSHDOrderDetailActivity a){
		this.activity = a;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onComplete(int result) {
		activity.loadOrderDetail(activity.orderId);
	}

}
