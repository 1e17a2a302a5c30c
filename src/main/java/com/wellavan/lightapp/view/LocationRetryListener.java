/*
 * Handles the retry click by raising the view's retry count before starting a new location
 * attempt.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class LocationRetryListener implements View.OnClickListener {
    LocationRetryListener(LocationView_Vertical locationView) {
        super();
        this.locationView = locationView;
    }

    @Override
    public void onClick(View v) {
        locationView.retryCount++;
        locationView.startLocate();
    }

    final LocationView_Vertical locationView;
}
