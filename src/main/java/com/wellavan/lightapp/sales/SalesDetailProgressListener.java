/*
 * Links a CustomerLoader run to SalesDetailActivity. The progress dialog opens when loading
 * starts, and whatever status the run ends with, the stored activity.request is then sent through
 * loadDetail.
 */
package com.wellavan.lightapp.sales;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class SalesDetailProgressListener implements CustomerLoader.LoadCallback {

	final SalesDetailActivity activity;

	SalesDetailProgressListener(SalesDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoadStart() {
		activity.showProgressDialog("");
	}

	@Override
	public void onLoadFinish(int status) {
		activity.loadDetail(activity.request);
	}
}
