/*
 * Runnable that applies a location fix to the customer map. It stores the fix as the activity's
 * last location and animates the map to it.
 */
package com.wellavan.lightapp.kehu;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class MapLocationUpdater implements Runnable {
    final CRCMapActivity.LocationListener owner;
    final LocationInfo position;

    MapLocationUpdater(CRCMapActivity.LocationListener locationListener, LocationInfo locationInfo) {
        this.owner = locationListener;
        this.position = locationInfo;
    }

    @Override
    public void run() {
        if (this.position != null) {
            this.owner.activity.lastLocation = this.position;
            // The raw latitude and longitude go through CoordUtil.convertToBaidu with LOC_TYPE_3.
            // Element 0 of the result is used as latitude and element 1 as longitude. A null fix
            // leaves both the map and the last location untouched.
            double[] convertToBaidu = CoordUtil.convertToBaidu(this.position.getLatitude(), this.position.getLongitude(), LocationInfo.LOC_TYPE_3);
            this.owner.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(convertToBaidu[0], convertToBaidu[1])));
        }
    }
}
