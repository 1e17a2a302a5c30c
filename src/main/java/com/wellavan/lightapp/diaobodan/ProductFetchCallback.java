/*
 * Loader callback for the add screen that holds the activity and a product code. When loading
 * starts it shows a progress dialog. When loading completes it queries the default customer price
 * for that code, with an empty string as the first argument, and hands the results to a
 * ProductFetchResultCallback.
 */
package com.wellavan.lightapp.diaobodan;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

class ProductFetchCallback implements CustomerLoader.LoadCallback {
    final AddDBDActivity activity;
    final String code;

    ProductFetchCallback(AddDBDActivity activity, String code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onLoadComplete(int result) {
        ProductFetchResultCallback fetchResultCallback = new ProductFetchResultCallback(this);
        ProductPriceHelper.queryCustomerPriceByCodeDefault(activity.mContext, "", code,
                fetchResultCallback);
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog("");
    }
}
