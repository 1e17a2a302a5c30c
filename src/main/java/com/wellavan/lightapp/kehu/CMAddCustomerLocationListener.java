/*
 * Handles location updates from the vertical location view on the add-customer screen. It stores
 * each update in the activity and shows its address, then posts a DelayedSearchTask to the
 * activity's handler to run 200 ms later.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.LocationView_Vertical;

class CMAddCustomerLocationListener implements LocationView_Vertical.OnLocationListener {

    final CMAddCustomerActivity activity;

    CMAddCustomerLocationListener(CMAddCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(LocationInfo locInfo) {
        activity.location = locInfo;
        // A null update still replaces the stored location but leaves the address field showing
        // its previous value.
        if (activity.location != null) {
            activity.addressView.setValue(activity.location.getAddress());
        }
        // 延时处理定位结果
        activity.handler.postDelayed(new DelayedSearchTask(this), 200);
    }

}
