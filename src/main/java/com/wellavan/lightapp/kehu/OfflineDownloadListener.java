/*
 * Progress callback for the offline customer download on the customer list. When loading starts it
 * shows the list and a progress dialog. When loading finishes it chooses between a network error
 * view, a reload of the list, or a no-data view.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.util.HashMap;

class OfflineDownloadListener implements CustomerLoader.LoadCallback {
    final CustomerCRCActivity activity;

    OfflineDownloadListener(CustomerCRCActivity customerCRCActivity) {
        this.activity = customerCRCActivity;
    }

    @Override
    public void onLoadStart() {
        this.activity.noNetView.setVisibility(View.GONE);
        this.activity.listView.setVisibility(View.VISIBLE);
        this.activity.showProgressDialog(this.activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onLoadFinished(int result) {
        this.activity.listView.onRefreshComplete("");
        HashMap<String, String> timestampMap = OfflineDataManager2.getInstance(this.activity).getTimestampMap();
        // The choice uses the stored timestamp map and the result code. An empty map with result 2
        // shows the network error. A non-empty map, or any result other than 1, reloads through
        // refreshOrLocate. Only an empty map with result 1 reaches the no-data view, so an empty
        // map with result 3 still reloads.
        if (timestampMap.isEmpty() && result == 2) {
            this.activity.dismissProgressDialog();
            this.activity.noNetView.setVisibility(View.VISIBLE);
            this.activity.noNetView.showNetError(0);
            this.activity.listView.setVisibility(View.GONE);
        } else if (!timestampMap.isEmpty() || result != 1) {
            this.activity.noNetView.setVisibility(View.GONE);
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.refreshOrLocate();
        } else {
            this.activity.dismissProgressDialog();
            this.activity.noNetView.setVisibility(View.VISIBLE);
            this.activity.noNetView.showNoData();
            this.activity.listView.setVisibility(View.GONE);
        }
    }
}
