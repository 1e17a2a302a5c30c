/*
 * Links a customer load to the detail screen: a progress dialog appears when loading starts, and
 * the order detail is requested once it finishes, whatever position is reported.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class DetailProgressCallback implements CustomerLoader.LoadCallback{
    final DMSCPDetailActivity activity;

    DetailProgressCallback(DMSCPDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        this.activity.showProgressDialog("");
    }

    @Override
    public void onLoadFinish(int pos) {
        this.activity.loadDetail();
    }
}
