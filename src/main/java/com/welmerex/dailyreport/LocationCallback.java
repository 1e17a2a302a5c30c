package com.welmerex.dailyreport;

import com.wellavan.geo.location.LocationInfo;
import com.wellavan.geo.location.LocationListener2;

/**
 * Location results arrive outside the UI thread. Voice recognition is stopped first, then the UI
 * work is posted to the main thread.
 */
class LocationCallback implements LocationListener2 {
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
    public void onLocated(LocationInfo locationinfo) {
        activity.stopVoiceRecognition();
        activity.runOnUiThread(new LocationResultTask(this, locationinfo));
    }
}
