/*
 * Drives the detail screen through a customer load. A progress dialog is shown when loading
 * starts, and the result then decides between loading the detail and showing a failure toast
 * before going back.
 */
package com.wellavan.lightapp.dinghuohui;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DetailLoadCallback implements CustomerLoader.LoadCallback {
    final DingHuoHuiDetailActivity activity;

    DetailLoadCallback(DingHuoHuiDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onLoadResult(int result) {
        // 2 means the offline data could not be loaded
        if (result != 2) {
            // Any result other than 2 is treated as usable, so the detail is loaded.
            activity.loadDetail();
        } else {
            activity.showToast(activity.getString(R.string.offline_data_load_failure));
            activity.back();
        }
    }
}
