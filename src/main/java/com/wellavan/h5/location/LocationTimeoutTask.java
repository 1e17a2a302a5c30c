/*
 * Handles a failed location attempt on the UI thread. It either starts another attempt or gives up
 * by resolving the plugin callback with an empty LocationInfo tagged locationType "1", not with an
 * error.
 */
package com.wellavan.h5.location;

import android.util.Log;

import com.wellavan.compons.location.LocationInfo;

import org.json.JSONException;
import org.json.JSONObject;

class LocationTimeoutTask implements Runnable {

    final WqLocationBackground.BackgroundLocationListener listener;

    LocationTimeoutTask(WqLocationBackground.BackgroundLocationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // requestLocation increments retryCount after each start, so the first failure sees 1,
        // then 2, then 3. Three attempts run in all before this branch gives up.
        if (listener.outer.retryCount <= 2) {
            listener.outer.requestLocation();
        } else {
            Log.e("LocationListener", "超时时间");
            listener.outer.location = new LocationInfo();
            String json = listener.outer.location.toJson();
            try {
                JSONObject obj =  new JSONObject(json);
                obj.put("locationType", "1");
                listener.outer.callback.success(obj);
            } catch (JSONException e) {
                e.printStackTrace();
                listener.outer.callback.success();
            }
        }
    }

}
