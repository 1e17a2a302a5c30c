/*
 * Customer-load callback for the detail screen. It shows a progress dialog when loading starts and
 * loads the order detail when loading completes.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DetailProgressListener implements CustomerLoader.LoadCallback {
    final DMSOrderDetailActivity detailActivity;

    DetailProgressListener(DMSOrderDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onLoadStart() {
        detailActivity.showProgressDialog("");
    }

    @Override
    public void onLoadComplete(int result) {
        // The result code is ignored, so the detail loads after every completion.
        detailActivity.loadOrderDetail();
    }

}
