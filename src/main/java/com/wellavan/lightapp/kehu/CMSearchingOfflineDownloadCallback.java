/*
 * Shows a progress dialog while offline customer data downloads for CMSearchingActivity. On
 * completion, it closes the dialog and reruns search. The result code is not read.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CMSearchingOfflineDownloadCallback implements CustomerLoader.LoadCallback {

    final CMSearchingLoadMoreListener parent;

    CMSearchingOfflineDownloadCallback(CMSearchingLoadMoreListener parent) {
        this.parent = parent;
    }

    @Override
    public void onStart() {
        parent.activity.showProgressDialog(parent.activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onFinish(int result) {
        parent.activity.dismissProgressDialog();
        parent.activity.search();
    }

}
