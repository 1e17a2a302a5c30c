/*
 * Handles the result of the car-sale parameter fetch for the activity reached through
 * ProgressResultListener. On success the content area is shown. If the activity's items list holds
 * entries, they are loaded and the DuiJiang tab is opened; otherwise the tab bar is hidden and the
 * full tab is opened. On failure the message is shown and the screen closes.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;

class DataLoadCallback implements CarSaleHelper.Callback2{

    final ProgressResultListener listener;

    DataLoadCallback(ProgressResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess() {
        listener.activity.findViewById(R.id.llContent).setVisibility(View.VISIBLE);
        if (listener.activity.items.size() > 0) {
            listener.activity.loadHuoDongItems();
            listener.activity.selectDuiJiangTab();
        } else {
            listener.activity.tabLayout.setVisibility(View.GONE);
            listener.activity.selectFullTab();
        }
    }

    @Override
    public void onFail(String message) {
        listener.activity.showToast(message);
        listener.activity.finish();
    }

    @Override
    public void onFinish() {
        // Dismissing the progress dialog is left to onFinish rather than to the success or failure
        // path.
        listener.activity.dismissProgressDialog();
    }
}
