/*
 * When the vertical location view reports a fix, hides the location icon, stores the fix on the
 * remarks activity and has it refresh its locate hint.
 */
package com.wellavan.lightapp.kaoqin;

import android.view.View;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.LocationView_Vertical;

class LocationCallback implements LocationView_Vertical.OnLocationListener {
  final NewRemarksActivity activity;

  LocationCallback(NewRemarksActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLocation(LocationInfo location) {
    activity.locIcon.setVisibility(View.GONE);
    // Stored before refreshLocateHint is called.
    activity.currentLocation = location;
    activity.refreshLocateHint();
  }
}
