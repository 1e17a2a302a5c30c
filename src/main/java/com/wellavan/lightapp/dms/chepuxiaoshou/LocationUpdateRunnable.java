/*
 * Copies a location fix into the cart's submit parameters. The address goes to locationA and
 * "latitude,longitude" goes to locationC, and a copy of the fix is kept in loadInfo. A null fix
 * blanks both fields, the same as the clearing runnable does.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class LocationUpdateRunnable implements Runnable {
    final LocationInfo location;
    final DMSCPCartActivity.ProgressCallback holder;

    LocationUpdateRunnable(DMSCPCartActivity.ProgressCallback holder, LocationInfo location) {
        this.holder = holder;
        this.location = location;
    }

    @Override
    public void run() {
        if(this.location != null) {
            CoordUtil.convertToBaidu(this.location.getLatitude(), this.location.getLongitude(), this.location.getLocType()
            );
            // loadInfo is a new LocationInfo built from the fix, and both submit fields are read
            // from that copy.
            this.holder.cart.loadInfo = new LocationInfo(this.location);
            this.holder.cart.submitParam.locationA = this.holder.cart.loadInfo.getAddress();
            // Each Double uses its default text form, so a fix at 31.2 and 121.5 is stored as
            // "31.2,121.5".
            this.holder.cart.submitParam.locationC = String.format("%s,%s", new Object[]{
                    Double.valueOf(this.holder.cart.loadInfo.getLatitude()), Double.valueOf(
                    this.holder.cart.loadInfo.getLongitude())
            });
            CellInfo cell = CellLocator.getInstance().getCellInfo(this.holder.cart.mContext);
            if(cell != null && cell.cellId >= 0) {
            }
        } else{
            this.holder.cart.submitParam.locationA = "";
            this.holder.cart.submitParam.locationC = "";
        }
    }
}
