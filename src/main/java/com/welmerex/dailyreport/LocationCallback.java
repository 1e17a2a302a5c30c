/*
 * Adapts the location component's callback to NewDailyTempletActivity. On either outcome it first
 * stops voice recognition on the activity. It then posts a LocateFailTask or a LocationResultTask
 * through runOnUiThread, so the view changes they make run on the UI thread.
 */
package com.welmerex.dailyreport;

import com.wellavan.compons.location.LocationInfo;

class LocationCallback implements com.wellavan.compons.location.LocationCallback {
    final NewDailyTempletActivity activity;

    LocationCallback(NewDailyTempletActivity newdailytempletactivity) {
        super();
        activity = newdailytempletactivity;
    }

    @Override
    public void onLocateFailed() {
        activity.stopVoiceRecognition();
        activity.runOnUiThread(new LocateFailTask(this));
    }

    @Override
    public void onLocationResult(LocationInfo locationinfo) {
        activity.stopVoiceRecognition();
        activity.runOnUiThread(new LocationResultTask(this, locationinfo));
    }
}
