/*
 * Passes the clicked asset to selectAsset, turning the list position into an index by subtracting
 * the header count: with one header, position 1 selects assets[0].
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.NameValue;

class AssetListItemClickListener implements AdapterView.OnItemClickListener {
  final CMAssetListActy activity;

  AssetListItemClickListener(CMAssetListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    NameValue result = activity.assets.get(arg2 - activity.listView.getHeaderViewsCount());
    activity.selectAsset(result);
  }
}
