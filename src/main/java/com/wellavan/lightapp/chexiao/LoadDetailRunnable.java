/*
 * Writes a received location onto the submit activity's order request, as a formatted string plus
 * the location type.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.compons.location.LocationInfo;

// ---- Stores a received location on the order request ----
class LoadDetailRunnable implements Runnable {
    final XiaoShouDanSubmitActivity.ProgressCallback outer;
final LocationInfo info;
    LoadDetailRunnable(XiaoShouDanSubmitActivity.ProgressCallback progressCallback, LocationInfo info) {
        outer=progressCallback;
        this.info = info;
    }
    @Override
    public void run() {

        // A null location leaves the request's location fields unchanged.
        if (info != null) {
            // A new LocationInfo built from info is stored on the activity, and both request
            // fields are read from that stored object.
            outer.activity.progressTask=new LocationInfo(info);
            outer.activity.orderRequest.locationStr = outer.activity.progressTask.toFormattedString();
            // The numeric locType is turned into a string by concatenating it with "".
            outer.activity.orderRequest.locationType = "" + outer.activity.progressTask.locType;
        }
    }
}
