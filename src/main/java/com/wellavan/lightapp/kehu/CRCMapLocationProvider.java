/*
 * Gives the map's customer pager adapter the activity's lastLocation, read at each call so the
 * adapter sees later updates to that field.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.model.CustomerMapPagerAdapter;

class CRCMapLocationProvider implements CustomerMapPagerAdapter.LocationProvider
{
    final CRCMapActivity activity;
    
    CRCMapLocationProvider(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public LocationInfo getLocation() {
        return activity.lastLocation;
    }

}
