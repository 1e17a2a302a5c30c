/*
 * Pull-to-refresh resets currentPage to 1 before loadData, so the handler replaces the list
 * instead of appending.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class ApprovalListRefreshListener implements CustomListview.OnRefreshListener {
  final CMApprovalListActy activity;

  ApprovalListRefreshListener(CMApprovalListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.currentPage = 1;
    activity.loadData();
  }
}
