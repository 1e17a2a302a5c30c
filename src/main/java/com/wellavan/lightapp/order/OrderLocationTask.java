/*
 * Writes a location fix and device details into OrderInfoActivity's orderDraft. The fix is copied
 * into activity.locationView first, and the address, coordinates, province, city, district, street
 * and city code are then read from that copy. A null fix only blanks the address and coordinate
 * text, the same as OrderClearLocationTask does.
 */
package com.wellavan.lightapp.order;

import android.os.Build;

import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.welmerex.gaea.client.storage.GlobalSettings;

class OrderLocationTask implements Runnable {
    final OrderInfoActivity.LocationListener outer;
    final LocationInfo location;

    OrderLocationTask(final OrderInfoActivity.LocationListener outer, final LocationInfo location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void run() {
        if (this.location != null) {
            CoordUtil.convertToBaidu(this.location.getLatitude(), this.location.getLongitude(), this.location.getLocType());
            this.outer.activity.locationView = new LocationInfo(this.location);
            this.outer.activity.orderDraft.locationA = this.outer.activity.locationView.getAddress();
            // Coordinates are stored as "latitude,longitude", for example "31.2,121.5".
            this.outer.activity.orderDraft.locationC = String.format("%s,%s", this.outer.activity.locationView.getLatitude(), this.outer.activity.locationView.getLongitude());
            final CellInfo cellInfo = CellLocator.getInstance().getCellInfo(this.outer.activity.mContext);
            if (cellInfo != null) {
                // Cell fields are filled only when the cell id is 0 or more. A negative id leaves
                // the earlier values as they were, while a missing CellInfo blanks all five
                // fields.
                if (cellInfo.cellId >= 0) {
                    this.outer.activity.orderDraft.cellId = "" + cellInfo.cellId;
                    this.outer.activity.orderDraft.mcc = "" + cellInfo.countryCode;
                    this.outer.activity.orderDraft.lac = "" + cellInfo.areaCode;
                    this.outer.activity.orderDraft.mnc = "" + cellInfo.networkCode;
                    this.outer.activity.orderDraft.radioType = "" + cellInfo.radioType;
                }
            } else {
                this.outer.activity.orderDraft.cellId = "";
                this.outer.activity.orderDraft.mcc = "";
                this.outer.activity.orderDraft.lac = "";
                this.outer.activity.orderDraft.mnc = "";
                this.outer.activity.orderDraft.radioType = "";
            }
            // The OS field is "Android " followed by the release string, for example "Android 13".
            this.outer.activity.orderDraft.os = "Android " + Build.VERSION.RELEASE;
            this.outer.activity.orderDraft.phoneModel = GlobalSettings.getInstance().getModel();
            // Region and extraInfo are always written as empty strings here, whatever the fix
            // holds.
            this.outer.activity.orderDraft.region = "";
            this.outer.activity.orderDraft.province = this.outer.activity.locationView.province;
            this.outer.activity.orderDraft.city = this.outer.activity.locationView.city;
            this.outer.activity.orderDraft.area = this.outer.activity.locationView.district;
            this.outer.activity.orderDraft.street = this.outer.activity.locationView.street;
            this.outer.activity.orderDraft.cityCode = this.outer.activity.locationView.cityCode;
            this.outer.activity.orderDraft.extraInfo = "";
            // Stored as "1" when mock locations are enabled on the device, and "0" otherwise.
            this.outer.activity.orderDraft.mockLocation = (LocationUtils.isMockLocationEnabled(this.outer.activity.mContext) ? "1" : "0");
        } else {
            this.outer.activity.orderDraft.locationA = "";
            this.outer.activity.orderDraft.locationC = "";
        }
    }
}
