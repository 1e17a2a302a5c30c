/*
 * Runnable holding a location fix for the customer list. With a fix, it stores the fix in the
 * query parameters under "queryPos" and refreshes the list; without one, it shows the
 * location-failed dialog.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.compons.location.LocationInfo;

class QueryPositionTask implements Runnable {
    final CustomerCRCActivity.LocationListener owner;
    final LocationInfo position;

    QueryPositionTask(CustomerCRCActivity.LocationListener locationListener, LocationInfo locationInfo) {
        this.owner = locationListener;
        this.position = locationInfo;
    }

    @Override
    public void run() {
        if (this.position != null) {
            // Formatted as latitude,longitude with each Double's default text, e.g. 31.2 and 121.5
            // give "31.2,121.5".
            this.owner.activity.queryParams.put("queryPos", String.format("%s,%s", new Object[]{Double.valueOf(this.position.getLatitude()), Double.valueOf(this.position.getLongitude())}));
            this.owner.activity.refreshList();
            return;
        }
        this.owner.activity.showLocationFailedDialog();
    }
}
