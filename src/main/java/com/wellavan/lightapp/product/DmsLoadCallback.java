/*
 * Drives loading for the DMS product detail screen. showLoading opens a progress dialog with an
 * empty message. onLoaded closes it, looks up the product named by the "pdId" intent extra in the
 * offline store, and either finishes the activity when none is found or calls initData.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DmsLoadCallback implements CustomerLoader.LoadCallback{
	final ProductDetailActivityNewForDMS activity;
	DmsLoadCallback(ProductDetailActivityNewForDMS productdetailactivitynew) {
		this.activity = productdetailactivitynew;
	}

	@Override
	public void showLoading() {
		activity.showProgressDialog("", false);	
	}

	@Override
	public void onLoaded(int result) {
		activity.dismissProgressDialog();
		activity.currentProduct = OfflineProductStore.getInstance(
				activity.mContext).getProductById(
				activity.getIntent().getStringExtra("pdId"));
		if (activity.currentProduct == null) {
			activity.finish();
		} else {
			activity.initData();
		}
	}
}
