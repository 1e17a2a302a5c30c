/*
 * Delivers a background location result to the plugin's JavaScript callback on the UI thread. With
 * a fix, it stores a new LocationInfo on the plugin, turns it into JSON, adds locationType "1" and
 * resolves the callback. With no fix, it asks the plugin for another location attempt instead of
 * answering.
 */
package com.wellavan.h5.location;

import android.util.Log;

import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LocationResultTask implements Runnable {

    final LocationInfo location;
    
    final WqLocationBackground.BackgroundLocationListener listener;

    LocationResultTask(WqLocationBackground.BackgroundLocationListener listener, LocationInfo location) {
        this.listener = listener;
        this.location = location;
    }

    @Override
    public void run() {

        if (this.location != null) {
            CoordUtil.convertToBaidu(location.getLatitude(),
                    location.getLongitude(), location.getLocType());
            listener.outer.location = new LocationInfo(location);
            String json = listener.outer.location.toJson();
            Log.e("LocationListener", json);
            try {
                JSONObject obj = new JSONObject(json);
                obj.put("locationType", "1");
                listener.outer.callback.success(obj);
            } catch (JSONException e) {
                // If the JSON cannot be parsed or extended, the callback still resolves, with no
                // payload, so the JavaScript side gets an answer.
                listener.outer.callback.success();
                e.printStackTrace();
            }
        } else {
            Log.e("LocationListener", "wqLocation == null");
            listener.outer.requestLocation();
        }
    }

}
