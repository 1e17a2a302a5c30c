package com.wellavan.lightcrm.linkman;

import android.view.View;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * Links a customer load to the contact screen.
 */
class LinkManLoadListener implements CustomerLoader.LoadCallback {
    final CMLinkManActivity activity;

    LinkManLoadListener(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    @Override
    public void onLoadStart() {
        activity.emptyView.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.showProgressDialog("");
    }

    @Override
    public void onLoadFinished(int startPage) {
        activity.dismissProgressDialog();
        activity.listView.setUpdateTime("");
        // With no timestamps stored, no offline data exists yet, so the empty view is shown, the
        // content is hidden and the refresh is skipped.
        if (OfflineDataManager2.getInstance(activity.context).getTimestampMap().isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.contentLayout.setVisibility(View.GONE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.refreshData();
        }
    }
}
