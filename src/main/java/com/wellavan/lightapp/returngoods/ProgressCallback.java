/*
 * Shows the progress dialog when a customer load starts, and loads the return-order detail once
 * the load finishes, whatever its result code.
 */
package com.wellavan.lightapp.returngoods;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class ProgressCallback implements CustomerLoader.LoadCallback {
    final CustomerReturnGoodsDetailActy activity ;
    ProgressCallback(CustomerReturnGoodsDetailActy acty) {
        activity = acty ;
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onLoadFinish(int code) {
        activity.loadDetail();
    }
}
