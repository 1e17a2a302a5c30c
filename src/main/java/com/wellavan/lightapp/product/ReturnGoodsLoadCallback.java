/*
 * Loader callback for the return-goods product screen. It shows a progress dialog at start, and on
 * finish looks up the product by the id given at construction, then either loads the data or
 * closes the screen.
 */
package com.wellavan.lightapp.product;

import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ReturnGoodsLoadCallback implements CustomerLoader.LoadCallback {
    final ProductDetailActivityNewForReturnGoods activity;

    /**
     * This product id is fixed at construction and used for the lookup, so the intent is not read
     * on finish.
     */
    final String pdId;

    ReturnGoodsLoadCallback(ProductDetailActivityNewForReturnGoods rg, String pdId) {
        activity = rg;
        this.pdId = pdId;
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
        activity.product = _db.getProductById(pdId);
        // If no product matches pdId, the activity finishes instead of calling loadData.
        if (activity.product == null) {
            activity.finish();
        } else {
            activity.loadData();
        }
    }
}
