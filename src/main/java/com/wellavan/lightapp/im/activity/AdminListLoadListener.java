/*
 * Handles the list's refresh gesture by loading the next page of notices, redrawing the adapter,
 * then moving the selection so the view stays near the rows that were visible before.
 */
package com.wellavan.lightapp.im.activity;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class AdminListLoadListener implements CustomListview.OnRefreshListener {

    final AdminListActivity activity;

    AdminListLoadListener(AdminListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNextPage();
        activity.adapter.notifyDataSetChanged();
        // Assumes pages of 20 rows, for example 45 notices, one header, one footer and page 2 give
        // 45-1+1+1-40=6, and a negative result is clamped to 0.
        int position = activity.notices.size() - 1 + activity.listView.getFooterViewsCount()
                + activity.listView.getHeaderViewsCount() - activity.page * 20;
        activity.listView.setSelection(position <= 0 ? 0 : position);
    }
}
