/*
 * Load-more handler that fetches nothing; it only tells the list that loading has finished, ending
 * the footer state.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class AssetListLoadMoreListener implements CustomListview.HistoryListener {
  final CMAssetListActy activity;

  AssetListLoadMoreListener(CMAssetListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadMore() {
    activity.listView.onLoadMoreComplete();
  }
}
