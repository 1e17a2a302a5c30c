/*
 * Calls showCurrentLocation when the activity already holds a location. Otherwise it calls
 * requestLocation with a null argument.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

class MapClickListener implements View.OnClickListener {
    final KaoQinMapActivity activity;

    MapClickListener(KaoQinMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.currentLocation != null) {
            activity.showCurrentLocation();
        } else {
            activity.requestLocation(null);
        }
    }
}
