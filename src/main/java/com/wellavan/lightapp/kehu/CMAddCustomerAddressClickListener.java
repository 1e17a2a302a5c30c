/*
 * Starts the map-label screen from the add-customer form when a location is requested. It passes
 * along where the result should return and, if the form was opened with coordinates, that point as
 * the starting location.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;

import com.wellavan.lightapp.view.LocationView_Vertical;
import com.wellavan.lightapp.view.event.EventCenter;

class CMAddCustomerAddressClickListener implements LocationView_Vertical.LocationSelectListener
{
    final CMAddCustomerActivity activity;
    
    CMAddCustomerAddressClickListener(CMAddCustomerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationSelect() {
        EventCenter.getInstance().addObserver(activity.locationView);
        Intent intent = new Intent(activity, CMAddCustomerMapLableActivity.class);
        intent.putExtra("returnTo", activity.locationView.getReturnTo());
        double latitude = activity.getIntent().getDoubleExtra("customer_latitude", 0);
        double longitude = activity.getIntent().getDoubleExtra("customer_longitude", 0);
        // Missing extras read as 0, so both coordinates must be non-zero; latitude 31.2 and
        // longitude 121.5 send "31.2,121.5" with labeltype 2.
        if (latitude != 0 && longitude != 0) {
        	intent.putExtra("location", latitude + "," + longitude);
            intent.putExtra("labeltype", 2);
        }
        activity.startActivity(intent);
    }
}
