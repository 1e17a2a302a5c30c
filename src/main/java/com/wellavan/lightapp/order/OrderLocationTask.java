package com.wellavan.lightapp.order;

import android.os.Build;

import com.wellavan.compons.location.CellInfo;
import com.wellavan.compons.location.CellLocator;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationUtils;
import com.welmerex.gaea.client.storage.GlobalSettings;

/**
 * Fills the order draft with location, cell and device details from one location fix.
 */
class OrderLocationTask implements Runnable {
    final OrderInfoActivity.LocationCallback outer;
    final LocationInfo location;

    OrderLocationTask(final OrderInfoActivity.LocationCallback outer, final LocationInfo location) {
        this.outer = outer;
        this.location = location;
    }

    @Override
    public void run() {
        // Without a fix, only address and location are cleared; other fields keep earlier values.
        if (this.location != null) {
            // The converted result is not stored; the draft uses the coordinates of the copy made
            // next.
            CoordUtil.convertToBaidu(this.location.getLatitude(), this.location.getLongitude(), this.location.getLocType());
            this.outer.activity.locationView = new LocationInfo(this.location);
            this.outer.activity.orderDraft.address = this.outer.activity.locationView.getAddress();
            // Stored as "latitude,longitude".
            this.outer.activity.orderDraft.location = String.format("%s,%s", this.outer.activity.locationView.getLatitude(), this.outer.activity.locationView.getLongitude());
            final CellInfo cellInfo = CellLocator.getInstance().getCellInfo(this.outer.activity.mContext);
            if (cellInfo != null) {
                // Cell fields are filled only for a non-negative cell id; a negative id leaves
                // earlier values in place.
                if (cellInfo.cellId >= 0) {
                    this.outer.activity.orderDraft.cellId = "" + cellInfo.cellId;
                    this.outer.activity.orderDraft.countryCode = "" + cellInfo.countryCode;
                    this.outer.activity.orderDraft.areaCode = "" + cellInfo.areaCode;
                    this.outer.activity.orderDraft.networkCode = "" + cellInfo.networkCode;
                    this.outer.activity.orderDraft.radioType = "" + cellInfo.radioType;
                }
            } else {
                this.outer.activity.orderDraft.cellId = "";
                this.outer.activity.orderDraft.countryCode = "";
                this.outer.activity.orderDraft.areaCode = "";
                this.outer.activity.orderDraft.networkCode = "";
                this.outer.activity.orderDraft.radioType = "";
            }
            this.outer.activity.orderDraft.osVersion = "Android " + Build.VERSION.RELEASE;
            this.outer.activity.orderDraft.model = GlobalSettings.getInstance().getModel();
            this.outer.activity.orderDraft.region = "";
            this.outer.activity.orderDraft.province = this.outer.activity.locationView.province;
            this.outer.activity.orderDraft.city = this.outer.activity.locationView.city;
            this.outer.activity.orderDraft.district = this.outer.activity.locationView.district;
            this.outer.activity.orderDraft.street = this.outer.activity.locationView.street;
            this.outer.activity.orderDraft.cityCode = this.outer.activity.locationView.cityCode;
            this.outer.activity.orderDraft.extraInfo = "";
            // "1" when mock locations are enabled on the device, else "0".
            this.outer.activity.orderDraft.mockLocation = (LocationUtils.isMockLocationEnabled(this.outer.activity.mContext) ? "1" : "0");
        } else {
            this.outer.activity.orderDraft.address = "";
            this.outer.activity.orderDraft.location = "";
        }
    }
}
