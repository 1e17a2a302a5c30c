/*
 * Handles the buttons of the cached-data prompt: any click marks the activity's data as loaded,
 * then button1 restores the cached customer and button2 resets the cache.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

/**
 * ConfirmDialogListener for the cached data check.
 * Marks dataLoaded; button1 loads the cache, button2 resets it.
 */
class DialogClickListener implements ConfirmDialog.ConfirmDialogListener {
    final XiaoShouDanTianXieActivity activity;

    DialogClickListener(XiaoShouDanTianXieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Set before the switch, so a click on any other id still counts as loaded.
        activity.dataLoaded = true;
        switch (view.getId()) {
            case R.id.button1:
                activity.loadCachedCustomer();
                break;
            case R.id.button2:
                activity.resetCache();
                break;
        }
    }
}
