/*
 * Click listener that finishes the given detail activity, so the title bar's left button goes back
 * with the slide-out animation.
 */
package com.wellavan.lightapp.base;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BasePingJiaDetailActivity activity;

    BackClickListener(
            BasePingJiaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
