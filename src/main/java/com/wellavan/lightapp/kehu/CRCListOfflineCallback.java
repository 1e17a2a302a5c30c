/*
 * Reacts to the offline customer download for the list screen. A progress dialog covers the
 * download, and when it ends the screen either shows the no-data view or reloads the first page.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.util.HashMap;

class CRCListOfflineCallback implements CustomerLoader.LoadCallback
{
    final CRCListActivity activity;
    
    CRCListOfflineCallback(CRCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadStart() {
        activity.noNetView.setVisibility(View.GONE);
        activity.listView.setVisibility(View.VISIBLE);
        activity.showProgressDialog(activity.getString(R.string.cm_str_offlinedown_hint));
    }

    @Override
    public void onLoadFinished(int loadResult) {
        activity.listView.setStatusText("");
        HashMap<String, String> hashMap = OfflineDataManager2.getInstance(
                activity).getTimestampMap();
        // An empty timestamp map with result 2 or 1 shows the no-data view in two forms, show(0)
        // or show(), and hides the list; any other result, or a non-empty map, reloads the list.
        if (hashMap.isEmpty() && loadResult == 2) {
            activity.dismissProgressDialog();
            activity.noNetView.setVisibility(View.VISIBLE);
            activity.noNetView.show(0);
            activity.listView.setVisibility(View.GONE);
        } else if (hashMap.isEmpty() && loadResult == 1) {
            activity.dismissProgressDialog();
            activity.noNetView.setVisibility(View.VISIBLE);
            activity.noNetView.show();
            activity.listView.setVisibility(View.GONE);
        } else {
            activity.noNetView.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.reloadFirstPage();
        }
    }
}
