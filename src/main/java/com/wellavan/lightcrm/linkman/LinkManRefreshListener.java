/*
 * Pull-to-refresh reloads customer data through CustomerLoader, which reports back through the
 * activity's loadCallback.
 */
package com.wellavan.lightcrm.linkman;

import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class LinkManRefreshListener implements CustomListview.OnRefreshListener {
    final CMLinkManActivity activity;

    LinkManRefreshListener(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    @Override
    public void onRefresh() {

        CustomerLoader.load(activity.context, false, activity.loadCallback);
    }
}
