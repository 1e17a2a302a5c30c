/*
 * Retry button handler for DuiFuHuoWuListActivity that resets the list state and loads it again
 * through resetAndReload.
 */
package com.wellavan.lightapp.chexiao;

import android.view.View;

class DuiFuHuoWuRetryClickListener implements View.OnClickListener{

    final DuiFuHuoWuListActivity activity;

    DuiFuHuoWuRetryClickListener(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetAndReload();
    }
}
