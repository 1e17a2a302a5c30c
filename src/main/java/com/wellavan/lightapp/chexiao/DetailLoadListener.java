/*
 * Loading callback for HuiKuShenQingDetailActy. While loading, it shows a progress dialog and
 * hides the rlcontent area; once a result arrives, it calls loadDetail whatever the result code
 * is.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DetailLoadListener implements CustomerLoader.LoadCallback {

    final HuiKuShenQingDetailActy activity;

    DetailLoadListener(HuiKuShenQingDetailActy activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading() {
        activity.showProgressDialog("");
        activity.findViewById(R.id.rlcontent).setVisibility(View.GONE);
    }

    @Override
    public void onResult(int resultCode) {
        activity.loadDetail();
    }
}
