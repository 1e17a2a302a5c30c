package com.wellavan.lightapp.visit;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.LocationView_Vertical;

//set location info
class RemarksLocationListener implements LocationView_Vertical.LocationListener {
	/**
	 * Keeps the remarks page's location and distance hint up to date.
	 */
	final SeniorVisitRemarksActivity activity;
	RemarksLocationListener(final SeniorVisitRemarksActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onLocationChanged(LocationInfo lcInfo) {
		// Stored before the hint update, which reads it.
		activity.locationInfo = lcInfo;
		activity.updateDistanceHint();
	}
}
