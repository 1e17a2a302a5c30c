/*
 * Customer-loading callback for FaHuoDanDetailActivity: it shows a progress dialog while loading
 * and then requests the document detail.
 */
package com.wellavan.lightapp.order;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class FaHuoDanDetailListener implements CustomerLoader.LoadCallback {
    final FaHuoDanDetailActivity activity;

    FaHuoDanDetailListener(final FaHuoDanDetailActivity faHuoDanDetailActivity) {
        this.activity = faHuoDanDetailActivity;
    }

    @Override
    public void showProgress() {
        this.activity.showProgressDialog("");
    }

    @Override
    public void onResult(final int n) {
        // The result code n is ignored, so the detail request runs whatever the customer load
        // returned.
        this.activity.requestDetail();
    }
}
