/*
 * Reacts to a map refresh: with the location popup open it redraws the result with -1.0 in place
 * of a measured distance, otherwise it runs the activity's pre-leave location check.
 */
package com.wellavan.lightapp.visit;

import android.view.View;

//refresh map location part with new location info
class MapRefreshRunnable implements Runnable {
	final SeniorVisitProcessSelectActivity.ProcessLocateCallback activityRef;
	MapRefreshRunnable(final SeniorVisitProcessSelectActivity.ProcessLocateCallback activityRef) {
		this.activityRef = activityRef;
	}
	@Override
	public void run() {
		if (activityRef.activity.locationPopFrame.getVisibility() == View.VISIBLE) {
			activityRef.activity.showLocationResult(-1.0);
		} else {
			activityRef.activity.checkLocationBeforeLeave();
		}
	}
}
