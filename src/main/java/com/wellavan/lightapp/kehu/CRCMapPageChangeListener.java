/*
 * Moves the highlight marker to the customer chosen in the map's bottom pager; only page selection
 * is handled, and the scroll callbacks are empty. The marker is kept in activity.selectedMarker,
 * which CRCMapHandler also removes when the map is redrawn or switches to customer mode.
 */
package com.wellavan.lightapp.kehu;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;

class CRCMapPageChangeListener implements ViewPager.OnPageChangeListener
{
    final CRCMapActivity activity;
    
    CRCMapPageChangeListener(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old marker is removed first, so a customer with no usable location leaves no
        // highlight at all.
        if (activity.selectedMarker != null) {
            activity.selectedMarker.remove();
            activity.selectedMarker = null;
        }
        // The check ensures two parts exist, since index 1 is read below; location is expected
        // as "lat,lon".
        if (activity.customerList.get(position).location != null
                && activity.customerList.get(position).location.length() > 0
                && activity.customerList.get(position).location.split(",").length > 1) {
            // For "31.2,121.5" latitude is 31.2 and longitude 121.5; a non-numeric part makes
            // Double.parseDouble throw NumberFormatException.
            Double latitude = Double.parseDouble(activity.customerList.get(
                    position).location.split(",")[0]);
            Double lontitude = Double.parseDouble(activity.customerList.get(
                    position).location.split(",")[1]);
            // Stored points are converted as LOC_TYPE_3 to Baidu coordinates before the
            // selectedIcon marker is placed there.
            double[] points_baidu = CoordUtil.convertToBaidu(latitude,
                    lontitude, LocationInfo.LOC_TYPE_3);
            LatLng ll = new LatLng(points_baidu[0], points_baidu[1]);
            MarkerOptions selectedOptions = new MarkerOptions().position(ll)
                    .icon(activity.selectedIcon);
            activity.selectedMarker = (Marker) activity.baiduMap
                    .addOverlay(selectedOptions);

        }
    }
}
