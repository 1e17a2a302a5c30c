/*
 * Runnable posted on the UI thread with a location result. For a non-null result it stores a new
 * LocationInfo on the activity and derives address and latLng from it; for null it blanks both
 * fields.
 */
package com.wellavan.lightapp.dms.jianyidingdan;

import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationUpdateTask implements Runnable {
    final JianYiDingDanFenXiaoActivity.LocationCallback callback;
    final LocationInfo location;

    LocationUpdateTask(JianYiDingDanFenXiaoActivity.LocationCallback callback, LocationInfo location) {
        this.callback = callback;
        this.location = location;
    }

    @Override
    public void run() {
        if (this.location != null) {
            CoordUtil.convertToBaidu(this.location.getLatitude(), this.location.getLongitude(), this.location.getLocType());
            this.callback.activity.location = new LocationInfo(this.location);
            this.callback.activity.address = this.callback.activity.location.getAddress();
            // Latitude comes first, then longitude, joined by a comma. For example, 31.23 and
            // 121.47 give "31.23,121.47".
            this.callback.activity.latLng = String.format("%s,%s", new Object[]{Double.valueOf(this.callback.activity.location.getLatitude()), Double.valueOf(this.callback.activity.location.getLongitude())});
        } else {
            this.callback.activity.address = "";
            this.callback.activity.latLng = "";
        }
    }
}
