/*
 * Drives loading for the product detail screen. showLoading opens a progress dialog with an empty
 * message. onLoaded closes it, reads the product named by the "pdId" intent extra from the offline
 * store, and finishes the activity if none is found or calls initData.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ProductLoadCallback implements CustomerLoader.LoadCallback{
	final ProductDetailActivityNew activity;
	ProductLoadCallback(ProductDetailActivityNew productdetailactivitynew) {
		this.activity = productdetailactivitynew;
	}

	@Override
	public void showLoading() {
		activity.showProgressDialog("", false);
	}

	@Override
	public void onLoaded(int result) {
		activity.dismissProgressDialog();
		activity.product = OfflineProductStore.getInstance(
				activity.mContext).getProductById(
				activity.getIntent().getStringExtra("pdId"));
		if (activity.product == null) {
			activity.finish();
		} else {
			activity.initData();
		}
	}
}
