package com.wellavan.lightapp.kaoqin.apply;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

/**
 * Scroll-to-bottom paging for the copy-to list; it requests older records.
 */
class CopytoHistoryListener
  implements CustomListview.HistoryListener
{

  final CopytoListFragment owner;

  CopytoHistoryListener(CopytoListFragment paramCopytoListFragment)
  {
    this.owner = paramCopytoListFragment;
  }

  @Override
  public void onLoadHistory()
  {
    this.owner.loadMore();
  }
}
