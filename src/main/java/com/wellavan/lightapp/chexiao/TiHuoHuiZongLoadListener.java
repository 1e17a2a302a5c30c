/*
 * Bridges customer loading on TiHuoHuiZongActivity, showing a progress dialog when loading starts
 * and dismissing it on error. Error code 2 shows a failure toast and goes back, while any other
 * error code still goes on to requestSummary.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class TiHuoHuiZongLoadListener implements CustomerLoader.LoadCallback {

    private final TiHuoHuiZongActivity activity;

    TiHuoHuiZongLoadListener(TiHuoHuiZongActivity activity){
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showProgressDialog("");
    }

    @Override
    public void onError(int errorCode) {
        activity.dismissProgressDialog();
        // 2: offline data could not be loaded
        if (errorCode == 2) {
            activity.showToast(activity.getString(R.string.offline_data_load_failure));
            activity.back();
        } else {
            activity.requestSummary();
        }

    }

}
