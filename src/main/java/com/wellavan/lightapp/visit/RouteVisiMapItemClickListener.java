/*
 * Starts navigation from the user's last location fix to a tapped plan's location. vp.location is
 * read as "lat,lng". Nothing happens when there is no fix, the string does not split into exactly
 * two parts, or either coordinate is not above zero.
 */
package com.wellavan.lightapp.visit;

import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.visit.model.PlanMapPagerAdapter;
import com.wellavan.lightapp.visit.model.VisitPlan;

import java.util.ArrayList;

class RouteVisiMapItemClickListener implements PlanMapPagerAdapter.PlanClickListener {
  final RouteVisiMapActivity activity;

  RouteVisiMapItemClickListener(RouteVisiMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(VisitPlan vp) {
    if (activity.lastLocation != null) {
      ArrayList<String> temp = new ArrayList<String>();
      StringUtils.split(vp.location, ',', temp);
      if (temp.size() == 2) {
        // Unparsable parts fall back to 0, which the positive check then rejects. For example,
        // "31.2,121.5" passes, while "31.2,abc" gives lng 0 and is skipped.
        double lat = StringUtils.parseFloat(temp.get(0), 0f);
        double lng = StringUtils.parseFloat(temp.get(1), 0f);
        if (lat > 0 && lng > 0) {
          // The start is converted with the fix's own type, the plan's point with LOC_TYPE_3,
          // before both are handed to the navigation call.
          double[] myLoc = CoordUtil.convertToBaidu(
              activity.lastLocation.getLatitude(), activity.lastLocation.getLongitude(),
              activity.lastLocation.getLocType());
          double[] end = CoordUtil.convertToBaidu(lat, lng, LocationInfo.LOC_TYPE_3);

          CoordUtil.startNavigation(new LatLng(myLoc[0], myLoc[1]), new LatLng(end[0], end[1]),
              activity);
        }
      }
    }
  }
}
