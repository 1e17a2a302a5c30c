/*
 * Connects loader callbacks to the order detail screen: a load start shows the progress dialog,
 * and a retry reloads the same orderId whatever the error code.
 */
package com.wellavan.lightapp.dms.caigouruku;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class OrderDetailCallback implements CustomerLoader.LoadCallback {

    final DMSCGRKOrderDetailActivity activity;

    OrderDetailCallback(DMSCGRKOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onRetry(int errorCode) {
        activity.loadOrder(activity.orderId);
    }
}
