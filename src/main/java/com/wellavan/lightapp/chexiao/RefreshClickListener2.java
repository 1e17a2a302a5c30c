package com.wellavan.lightapp.chexiao;

import android.view.View;

/**
 * Clears the list state and loads again from the start.
 */
class RefreshClickListener2 implements View.OnClickListener{

    final DuiFuHuoWuListActivity activity;

    RefreshClickListener2(DuiFuHuoWuListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetAndReload();
    }
}
