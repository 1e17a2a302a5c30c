/*
 * When the customer load starts it shows a progress dialog. When the load finishes, whatever the
 * state, it loads the detail for activity.orderId.
 */
package com.wellavan.lightapp.fahuo;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DaiFaHuoDetailCallback implements CustomerLoader.LoadCallback {

	final DaiFaHuoDetailActivity activity;

	DaiFaHuoDetailCallback(DaiFaHuoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onLoaded(int state) {
		activity.loadDetail(activity.orderId);
	}

}
