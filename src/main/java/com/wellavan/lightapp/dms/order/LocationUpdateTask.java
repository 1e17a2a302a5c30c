/*
 * Applies a location fix to the info activity. With a fix, it stores a copy in the activity and
 * writes the copy's address and "latitude,longitude" text into the order request; with none, it
 * blanks both fields.
 */
package com.wellavan.lightapp.dms.order;

import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationUpdateTask implements Runnable {
    final DMSOrderInfoActivity.LocationCallback owner;
    final LocationInfo location;

    LocationUpdateTask(DMSOrderInfoActivity.LocationCallback callback, LocationInfo locationInfo) {
        owner = callback;
        location = locationInfo;
    }

    public void run() {
        if (location != null) {
            CoordUtil.convertToBaidu(location.getLatitude(), location.getLongitude(), location.getLocType());
            // The order request fields are filled from this stored copy, not from the incoming
            // fix.
            owner.infoActivity.location = new LocationInfo(location);
            owner.infoActivity.orderRequest.locationA = owner.infoActivity.location.getAddress();
            // The latitude and longitude are joined with a comma, so 31.2 and 121.4 become
            // "31.2,121.4".
            owner.infoActivity.orderRequest.locationC = String.format("%s,%s", owner.infoActivity.location.getLatitude(), owner.infoActivity.location.getLongitude());
            CellInfo cell = CellLocator.getInstance().getCellInfo(owner.infoActivity.mContext);
            if (cell != null && cell.cellId >= 0) {
            }
        } else {
            // A null fix clears both fields, just as LocationClearTask does.
            owner.infoActivity.orderRequest.locationA = "";
            owner.infoActivity.orderRequest.locationC = "";
        }

    }
}
