/*
 * Forwards the CustomListview history callback to the copy-to fragment's loadMore, which requests
 * records older than its last row.
 */
package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class CopyToAskLeaveHistoryListener
  implements CustomListview.HistoryListener
{

  final CopyToAskLeaveListFragment owner;

  CopyToAskLeaveHistoryListener(CopyToAskLeaveListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void onLoadHistory()
  {
    this.owner.loadMore();
  }
}
