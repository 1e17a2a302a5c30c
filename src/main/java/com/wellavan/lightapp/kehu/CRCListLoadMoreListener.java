/*
 * Advances to the next page when the list asks for more, clearing refreshing first so
 * CRCListHandler appends the page instead of replacing the list.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CRCListLoadMoreListener implements CustomListview.HistoryListener
{
    final CRCListActivity activity;
    
    CRCListLoadMoreListener(CRCListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.pageNo++;
        activity.refreshing = false;
        activity.loadPage(activity.pageNo);
    }
}
