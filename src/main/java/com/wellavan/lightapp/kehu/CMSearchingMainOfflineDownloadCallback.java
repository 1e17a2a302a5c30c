/*
 * Shows a progress dialog while offline customer data downloads for the main search screen. When
 * the loader reports completion, it closes the dialog and reruns search. The result code is not
 * read, so the search runs whatever the outcome.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CMSearchingMainOfflineDownloadCallback implements CustomerLoader.LoadCallback {

    final CMSearchingMainLoadMoreListener parent;

    CMSearchingMainOfflineDownloadCallback(CMSearchingMainLoadMoreListener parent) {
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
