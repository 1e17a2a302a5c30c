/*
 * Copies a location result into the activity's pending order as an address, a "latitude,longitude"
 * string and a formatted string. The copied location is kept in the activity's requestError field.
 * A null location blanks all three order fields.
 */
package com.wellavan.lightapp.syorder;

import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

/**
 * 将定位结果写入提交订单，定位失败时清空位置信息
 *
 */
class LocationRunnable implements Runnable {
    final LocationInfo location;
    final SyOrderInfoActivity.ReportCallback holder;
    LocationRunnable(SyOrderInfoActivity.ReportCallback holder, LocationInfo location){
        this.holder = holder;
        this.location = location;
    }
    @Override
    public void run() {
        if (location != null) {
            CoordUtil.convertToBaidu(location.getLatitude(), location.getLongitude(), location.getLocType());
            holder.activity.requestError = new LocationInfo(location);
            holder.activity.submitOrder.locationA = holder.activity.requestError.getAddress();
            // For example, latitude 30.5 and longitude 114.3 give "30.5,114.3".
            holder.activity.submitOrder.locationC =  String.format("%s,%s",
                    holder.activity.requestError.getLatitude(),
                    holder.activity.requestError.getLongitude());
            holder.activity.submitOrder.locationStr = holder.activity.requestError.toFormattedString();
        } else {
        	// Empty strings replace any values left by an earlier result, so the order does not
        	// keep an old position.
        	holder.activity.submitOrder.locationA = "";
            holder.activity.submitOrder.locationC = "";
            holder.activity.submitOrder.locationStr = "";
        }
    }
}
