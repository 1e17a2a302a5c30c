/*
 * Steps the detail activity through a detail load: a progress dialog on start, loadDetail on
 * success, and on failure a toast with the message before the activity closes.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.lightapp.chexiao.config.CarSaleHelper;

class PeiSongCallback implements CarSaleHelper.DetailLoadCallback {
    final CXPeiSongDetailActivity activity;

    PeiSongCallback(CXPeiSongDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.loadDetail();
    }

    @Override
    public void onFail(String msg) {
        activity.showToast(msg);
        activity.finish();
    }

    @Override
    public void onStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onFinish() {
    }
}
