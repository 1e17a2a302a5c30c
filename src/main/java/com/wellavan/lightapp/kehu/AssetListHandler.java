/*
 * Handles asset list results (message 34), adding each returned page to the activity's asset list
 * and choosing between the list and the empty or error view; other messages are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.wellavan.lightapp.kehu.model.NameValue;
import com.wellavan.lightapp.kehu.response.AssetListResponse;

import java.util.ArrayList;

class AssetListHandler extends Handler {
  final CMAssetListActy activity;

  AssetListHandler(CMAssetListActy activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);

    switch (msg.what) {
    case 34:
      activity.dismissProgressDialog();
      activity.listView.onRefreshComplete("");

      AssetListResponse alResponse = (AssetListResponse) msg.obj;

      // Any code other than "1" shows the response's errorCode and hides the list.
      if ("1".equals(alResponse.code)) {
        ArrayList<NameValue> pageItems = alResponse.items;
        // Assets are only appended here, never cleared, so a null page keeps earlier assets and
        // the shown state depends on them.
        if(pageItems!=null){
          activity.assets.addAll(pageItems);
        }
        if (activity.assets.size() > 0) {
          activity.noNetView.setVisibility(View.GONE);
          activity.listView.setVisibility(View.VISIBLE);

          activity.adapter.setItems(activity.assets);
        } else {
          activity.noNetView.setVisibility(View.VISIBLE);
          activity.listView.setVisibility(View.GONE);

          activity.noNetView.showEmpty();
        }
      } else {
        activity.noNetView.setVisibility(View.VISIBLE);
        activity.listView.setVisibility(View.GONE);
        activity.noNetView.showError(alResponse.errorCode);
      }

      break;
    default:
      break;
    }
  }
}
