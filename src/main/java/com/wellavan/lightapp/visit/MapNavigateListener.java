/*
 * Starts navigation from the activity's current location fix to the location of a tapped plan. The
 * plan's location is a comma-separated string whose first part is read as latitude and whose
 * second as longitude. The tap does nothing if there is no fix or if the string does not split
 * into exactly two parts.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.visit.model.PlanMapPagerAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.ArrayList;

/**
 * 计划导航点击监听器
 */
class MapNavigateListener implements PlanMapPagerAdapter.PlanClickListener {
    private final SeniorVisitPlanMapActivity activity;

    MapNavigateListener(SeniorVisitPlanMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(VisitPlan plan) {
        // Without a stored fix there is no start point, so the tap is ignored.
        if(activity.locationInfo != null) {
            ArrayList<String> latlngs = new ArrayList<String>();
            StringUtils.split(plan.location, ',', latlngs);
            // Only a string that splits into exactly two parts is used. For example, "31.2,121.5"
            // passes; a single value or three values are dropped.
            if(latlngs.size() == 2) {
                // Each part is parsed as a float with 0.0f as the fallback and then widened to
                // double. Unparseable text therefore ends at 0, which the positive check below
                // rejects.
                double lat = StringUtils.parseFloat(latlngs.get(0), 0.0f);
                double lng = StringUtils.parseFloat(latlngs.get(1), 0.0f);
                // Navigation starts only when both coordinates are above zero. Both ends are
                // converted to Baidu coordinates first, the start with the fix's own type.
                if(lat > 0 && lng > 0) {
                    double latitude = activity.locationInfo.getLatitude();
                    double longitude = activity.locationInfo.getLongitude();
                    double[] fpoint = CoordUtil.convertToBaidu(latitude, longitude, activity.locationInfo.getLocType());
                    // The destination is converted with LocationInfo.LOC_TYPE_3 as its source
                    // type. Each converted array is read as [0] latitude and [1] longitude.
                    double[] tpoint = CoordUtil.convertToBaidu(lat, lng, LocationInfo.LOC_TYPE_3);
                    LatLng fromPt = new LatLng(fpoint[0], fpoint[1]);
                    LatLng toPt = new LatLng(tpoint[0], tpoint[1]);
                    CoordUtil.startNavigation(fromPt, toPt, activity);
                }
            }
        }
    }
}
