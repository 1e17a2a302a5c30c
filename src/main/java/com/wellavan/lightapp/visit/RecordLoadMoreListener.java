/*
 * Load-more sets isAfterQuery to false before reloading records; the pull-refresh listener sets
 * the same flag to true.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 历史记录点击事件
 */
class RecordLoadMoreListener implements CustomListview.HistoryListener {
    
    final VisitRecordActivity activity;
    
    RecordLoadMoreListener(VisitRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.isAfterQuery = false;
        activity.reloadRecords();
    }
}
