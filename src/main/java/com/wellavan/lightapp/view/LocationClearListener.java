/*
 * Clears the vertical location view. It restores the hint text, sets the location to null and
 * reports that null to the location listener if one is set. It then hides and disables the clear
 * button and refreshes the layout.
 */
package com.wellavan.lightapp.view;

import android.view.View;

class LocationClearListener implements View.OnClickListener {
    LocationClearListener(LocationView_Vertical locationView) {
        super();
        this.locationView = locationView;
    }

    @Override
    public void onClick(View v) {
        locationView.locationTextView.setText(locationView.hintText);
        locationView.location = null;
        if (locationView.locationListener != null) {
            locationView.locationListener.onLocationChanged(locationView.location);
        }

        // The button keeps its space in the layout.
        locationView.clearButton.setVisibility(View.INVISIBLE);
        locationView.clearButton.setEnabled(false);
        locationView.refreshLayout();
    }

    final LocationView_Vertical locationView;
}
