/*
 * Finishes opening the product detail screen after its data load. The progress dialog is
 * dismissed, the product is looked up by the "pdId" intent extra, and the screen is either closed
 * or initialized.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ProductDetailLoadListener implements CustomerLoader.LoadCallback {
    final ProductDetailFullViewActivity activity;

    ProductDetailLoadListener(ProductDetailFullViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        this.activity.showProgressDialog("", false);
    }

    @Override
    public void onLoadFinished(int result) {
        this.activity.dismissProgressDialog();
        this.activity.productInfo = OfflineProductStore.getInstance(this.activity.mContext)
                .getProductById(this.activity.getIntent().getStringExtra("pdId"));
        // A missing product closes the activity, so init only runs with a non-null productInfo.
        if (this.activity.productInfo == null) {
            this.activity.finish();
        } else {
            this.activity.init();
        }
    }
}
