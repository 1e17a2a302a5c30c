/*
 * Handles clicks on the vertical location view. When both a click callback and a location exist,
 * it hands the click to the callback. Otherwise it starts locating if the text still shows the
 * hint, or shows the location detail.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class LocationActionListener implements View.OnClickListener {
    LocationActionListener(LocationView_Vertical locationView) {
        super();
        this.locationView = locationView;
    }

    @Override
    public void onClick(View v) {
        if ((locationView.locationClickCallback == null) || (locationView.location == null)) {
            // still showing the hint text means no location yet
            if (locationView.hintText.equals(locationView.locationTextView.getText().toString())) {
                locationView.startLocate();
            } else {
                locationView.showLocationDetail();
            }

        } else {
            locationView.locationClickCallback.onLocationClick();
        }

    }

    final LocationView_Vertical locationView;
}
