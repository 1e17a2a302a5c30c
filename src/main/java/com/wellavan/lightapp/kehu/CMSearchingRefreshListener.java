/*
 * Loads the next page when the list asks for more. page is incremented first, so the handler's
 * page check sees the page requested.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CMSearchingRefreshListener implements CustomListview.OnLoadMoreListener {

    final CMSearchingActivity activity;

    CMSearchingRefreshListener(CMSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.page++;
        activity.loadPage(activity.page);
    }

}
