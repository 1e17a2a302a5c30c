/*
 * Closes the Baidu map info window of TrackerMapActivity when the attached view is clicked.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

class InfoWindowCloseListener implements View.OnClickListener {
    final TrackerMapActivity activity;

    InfoWindowCloseListener(TrackerMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.baiduMap.hideInfoWindow();
    }
}
