/*
 * Hides the info window currently shown on the map fragment's map whenever the view it is set on
 * is clicked.
 */
package com.wellavan.lightwork.tracker;

import android.view.View;

class TrackerInfoHideListener implements View.OnClickListener {
    final TrackerMapFragment fragment;

    TrackerInfoHideListener(TrackerMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.fragment.baiduMap.hideInfoWindow();
    }
}
