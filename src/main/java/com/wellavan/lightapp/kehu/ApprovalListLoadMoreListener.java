/*
 * Loads the next page by incrementing currentPage before loadData, so the handler appends the
 * result to the list.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ApprovalListLoadMoreListener implements CustomListview.HistoryListener {
  final CMApprovalListActy activity;

  ApprovalListLoadMoreListener(CMApprovalListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    activity.currentPage++;
    activity.loadData();
  }
}
