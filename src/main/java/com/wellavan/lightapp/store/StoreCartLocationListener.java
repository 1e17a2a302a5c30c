/*
 * Receives location results, stops the activity's polling, then hands the result to the UI thread.
 * There StoreCartLocationUpdater fills in the visit's address and coordinates, or
 * StoreCartLocationClearer blanks them.
 */
package com.wellavan.lightapp.store;

import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;

class StoreCartLocationListener implements LocationCallback {

    final StoreCartActivity activity;

    StoreCartLocationListener(StoreCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed() {
        activity.stopPolling();
        // Both callbacks post their writes through runOnUiThread, so activity fields are changed
        // only on the UI thread.
        activity.runOnUiThread(new StoreCartLocationClearer(this));
    }

    @Override
    public void onLocated(LocationInfo location) {
        activity.stopPolling();
        activity.runOnUiThread(new StoreCartLocationUpdater(this, location));
    }
}
