/*
 * Handles message 710 on the handler's thread. It ends the progress dialog and the
 * pull-to-refresh, then reads a VisitSyncResponse from msg.obj. On success with code "1" it
 * replaces the activity's asset list and cache path; otherwise it keeps the current list and shows
 * a tip or error view when that list is empty. Other message codes are ignored.
 */
package com.wellavan.lightapp.assetinspect;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.api.VisitSyncResponse;

class AssetInspectHandler extends Handler {

    final AssetInspectActivity activity;

    AssetInspectHandler(AssetInspectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 710: {
            activity.dismissProgressDialog();
            activity.listView.onRefreshComplete("");

            VisitSyncResponse response = (VisitSyncResponse) msg.obj;
            // The default failure text is replaced only by a non-empty server message, and it is
            // shown only in the success branch whose code is not "1".
            String resultMsg = activity
                    .getString(R.string.rquire_data_failure);
            if (response.message != null && response.message.length() > 0) {
                resultMsg = response.message;
            }

            if (response.isSuccess()) {

                // Code "1" replaces the list wholesale, so response.assetInspects must be non-null
                // because its size is read next; an empty result hides the list and shows the
                // no-asset tip.
                if (response.code != null && "1".equals(response.code)) {
                    activity.assets = response.assetInspects;
                    activity.cachePath = response.filePath;

                    if (activity.assets.size() == 0) {
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setTipText(activity.mContext.getString(R.string.asset_str_noasset));
                        activity.noNetView.setVisibility(View.VISIBLE);
                    } else {
                        activity.adapter.setItems(activity.assets);
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                    }
                } else {
                    // Success without code "1" keeps the previous list, which stays visible if it
                    // has items; otherwise resultMsg is shown.
                    if (activity.assets.size() > 0) {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.noNetView.setVisibility(View.GONE);
                    } else {
                        activity.noNetView.setTipText(resultMsg);
                        activity.listView.setVisibility(View.GONE);
                        activity.noNetView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Failure also keeps the old list, but when it is empty the error view is driven
                // by response.errorCode instead of a text.
                if (activity.assets.size() > 0) {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.noNetView.setVisibility(View.GONE);
                } else {
                    activity.listView.setVisibility(View.GONE);
                    activity.noNetView.setVisibility(View.VISIBLE);
                    activity.noNetView.showError(response.errorCode);
                }
            }
            break;

        }
        default: {

            break;
        }
        }

    }

}
