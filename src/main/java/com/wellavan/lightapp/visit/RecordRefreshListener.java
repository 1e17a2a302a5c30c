/*
 * Pull-to-refresh sets isAfterQuery to true and then reloads records; load-more sets the same flag
 * to false.
 */
package com.wellavan.lightapp.visit;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * 访问记录刷新事件
 */
class RecordRefreshListener implements CustomListview.OnRefreshListener {
    
    final VisitRecordActivity activity;
    
    RecordRefreshListener(VisitRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullRefresh() {
        activity.isAfterQuery = true;
        activity.reloadRecords();
    }
}
