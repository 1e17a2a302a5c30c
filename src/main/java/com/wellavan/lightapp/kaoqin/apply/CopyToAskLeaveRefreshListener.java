/*
 * Forwards the CustomListview pull-down to the copy-to fragment's refresh, which sets refreshing
 * and requests the newest page.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToAskLeaveRefreshListener implements CustomListview.OnRefreshListener
{
  @Override
  public void onRefresh()
  {
    this.owner.refresh();
  }

  final CopyToAskLeaveListFragment owner;

  CopyToAskLeaveRefreshListener(CopyToAskLeaveListFragment fragment)
  {
    this.owner = fragment;
  }
}
