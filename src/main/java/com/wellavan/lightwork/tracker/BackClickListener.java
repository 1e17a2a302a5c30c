/*
 * Forwards a click on the back control to TrackerAllActivity.back(), keeping the click handling
 * outside the activity class.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

/**
 * 后退按钮点击
 */
class BackClickListener implements View.OnClickListener {
    final TrackerAllActivity activity;

    BackClickListener(TrackerAllActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.back();
    }
}
