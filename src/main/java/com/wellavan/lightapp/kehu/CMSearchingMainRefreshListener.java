/*
 * Handles load-more on the main search list. currentPage is incremented before loadPage, so the
 * handler's page checks compare against the page just requested.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CMSearchingMainRefreshListener implements CustomListview.OnLoadMoreListener {

    final CMSearchingMainActivity activity;

    CMSearchingMainRefreshListener(CMSearchingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {

        activity.currentPage++;
        activity.loadPage(activity.currentPage);

    }

}
