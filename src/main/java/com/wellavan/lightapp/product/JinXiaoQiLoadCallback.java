/*
 * Loader callback for the JinXiaoQi product screen. It shows a progress dialog at start, and on
 * finish looks up the product by the intent's "pdId" extra in the offline store, then either loads
 * it or closes the screen.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class JinXiaoQiLoadCallback implements CustomerLoader.LoadCallback {
    final ProductDetailActivityNewForJinXiaoQi activity;

    JinXiaoQiLoadCallback(ProductDetailActivityNewForJinXiaoQi jxq) {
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

        // retCode is not checked, so the lookup runs whatever the load result was.
        activity.product = _db.getProductById(activity.getIntent()
                .getStringExtra("pdId"));
        // If no product matches the id, the activity finishes instead of loading.
        if (activity.product == null) {
            activity.finish();
        } else {
            activity.loadProduct();
        }
    }
}
