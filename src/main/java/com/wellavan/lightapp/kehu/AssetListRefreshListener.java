/*
 * Pull-to-refresh handler that loads nothing and only marks the refresh complete with an empty
 * label.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.lightapp.dailyreport.view.CustomListview;

class AssetListRefreshListener implements CustomListview.OnRefreshListener {
  final CMAssetListActy activity;

  AssetListRefreshListener(CMAssetListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onRefresh() {
    activity.listView.onRefreshComplete("");
  }
}
