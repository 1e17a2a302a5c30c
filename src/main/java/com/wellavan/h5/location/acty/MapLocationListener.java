/*
 * Handles one location result for the map screen: it stops locating, keeps a copy of the reading
 * on the activity, converts the coordinates, then sets the Baidu map's my-location data and pans
 * the map to that point. A failure only stops locating.
 */
package com.wellavan.h5.location.acty;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.wellavan.compons.location.CoordinateConverter2;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.compons.location.LocationListener2;

class MapLocationListener implements LocationListener2 {

    final WqLocationMapActy activity;

    MapLocationListener(WqLocationMapActy activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationFailed() {
        activity.stopLocation();
    }

    @Override
    public void onLocationReceived(LocationInfo location) {
        activity.stopLocation();
        activity.location = new LocationInfo(location);
        // The reading's own coordinate type is passed so the converter knows the source system;
        // index 0 is latitude and index 1 is longitude.
        double[] convert = CoordinateConverter2.convert(activity.location.getLatitude(), activity.location.getLongitude(), activity.location.getCoordType());
        // Direction is fixed at 100 instead of coming from the reading.
        MyLocationData locData = new MyLocationData.Builder().accuracy((float) activity.location.getAccuracy()).direction(100).latitude(convert[0]).longitude(convert[1]).build();
        activity.baiduMap.setMyLocationData(locData);
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(convert[0], convert[1]));
        activity.baiduMap.animateMapStatus(u);
    }
}
