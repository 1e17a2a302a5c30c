/*
 * Copies a found position into the cart activity on the UI thread. It stores a new LocationInfo
 * built from the result as currentLocation and writes the address and a "longitude,latitude"
 * string into visitParams. When no location came back, both values are blanked.
 */
package com.wellavan.lightapp.store;

import com.wellavan.compons.location.CoordinateConverter;
import com.wellavan.compons.location.LocationInfo;

class StoreCartLocationUpdater implements Runnable {

    final LocationInfo location;
    final StoreCartLocationListener listener;

    StoreCartLocationUpdater(StoreCartLocationListener listener1, LocationInfo location1) {
        this.listener = listener1;
        this.location = location1;
    }

    @Override
    public void run() {
        if (location != null) {
            CoordinateConverter.convert(location.getLongitude(), location.getLatitude(), location.getCoordType());

            listener.activity.currentLocation = new LocationInfo(location);
            listener.activity.visitParams.address = listener.activity.currentLocation.getAddress();
            // Example: longitude 113.3 and latitude 23.1 become "113.3,23.1". Each part is
            // formatted with %s, so the numbers appear in their plain string form.
            listener.activity.visitParams.location = String.format("%s,%s", listener.activity.currentLocation.getLongitude(),
                    listener.activity.currentLocation.getLatitude());
        } else {
            listener.activity.visitParams.address = "";
            listener.activity.visitParams.location = "";
        }
    }
}
