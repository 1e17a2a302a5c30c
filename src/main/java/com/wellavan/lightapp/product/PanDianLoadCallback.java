/*
 * Loader callback for the PanDian product screen. It shows a progress dialog at start, and on
 * finish looks up the product by the intent's "pdId" extra in the offline store, then either
 * initialises the screen or closes it.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class PanDianLoadCallback implements CustomerLoader.LoadCallback {
    final ProductDetailActivityNewPanDian activity;

    PanDianLoadCallback(ProductDetailActivityNewPanDian jxq) {
        activity = jxq;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog("", false);
    }

    @Override
    public void onFinish(int retCode) {
        activity.dismissProgressDialog();
        OfflineProductStore _db = OfflineProductStore
                .getInstance(activity.mContext);

        // retCode is ignored, so the lookup runs whatever the load result was.
        activity.product = _db.getProductById(activity.getIntent()
                .getStringExtra("pdId"));
        // If no product matches the id, the activity finishes instead of calling initAll.
        if (activity.product == null) {
            activity.finish();
        } else {
            activity.initAll();
        }
    }
}
