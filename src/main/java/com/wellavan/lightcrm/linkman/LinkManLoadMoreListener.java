/*
 * Loads the next page when the list asks for more history.
 */
package com.wellavan.lightcrm.linkman;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class LinkManLoadMoreListener implements CustomListview.HistoryListener {
    final CMLinkManActivity activity;

    LinkManLoadMoreListener(CMLinkManActivity cmActivity) {
        activity = cmActivity;
    }

    @Override
    public void onLoadHistory() {

        // Clearing isRefresh makes LinkManHandler append this page instead of replacing the list;
        // e.g. page 2 becomes 3.
        activity.isRefresh = false;
        activity.currentPage += 1;

        activity.loadPage(activity.currentPage);
    }
}
