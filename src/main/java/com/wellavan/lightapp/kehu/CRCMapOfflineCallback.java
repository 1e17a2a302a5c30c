/*
 * Shows the offline-download progress dialog while customer data loads, then calls
 * loadPoints(false) whatever result code the download reports.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class CRCMapOfflineCallback implements CustomerLoader.LoadCallback
{
    final CRCMapActivity activity;
    
    CRCMapOfflineCallback(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onLoadFinished(int loadResult) {
        activity.loadPoints(false);
    }

}
