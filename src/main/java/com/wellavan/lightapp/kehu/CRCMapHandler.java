/*
 * Applies server responses and map events to the customer map screen on the main thread. Value 42
 * stores the three tiers of location points and redraws for the current zoom. Value 43 switches
 * the map into customer mode and draws customer markers on a worker thread. Value 44 centers the
 * map on a returned point, and 100, sent by CRCMapStatusListener after a pan or zoom, clears the
 * selection and redraws. A response counts as successful only when its code is "1"; otherwise
 * showHint is called.
 */
package com.wellavan.lightapp.kehu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.compons.location.CoordUtil;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.response.CustomerMarkerResponse;
import com.wellavan.lightapp.kehu.response.LocationResponse;
import com.wellavan.lightapp.kehu.response.LocationTreeResponse;

class CRCMapHandler extends Handler
{
    final CRCMapActivity activity;
    
    CRCMapHandler(CRCMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 42:
                LocationTreeResponse locationRtn = (LocationTreeResponse) msg.obj;
                if ("1".equals(locationRtn.code)) {
                    activity.pointsLevel1 = locationRtn.locations;
                    activity.pointsLevel2 = locationRtn.childLocations;
                    activity.pointsLevel3 = locationRtn.grandchildLocations;
                    // Passes true, the same value case 100 passes when CRCMapStatusListener
                    // reports a zoom band change.
                    activity.refreshByZoom(true);
                } else {
                    activity.showHint();
                }
                activity.dismissProgressDialog();
                break;
            case 43:
                CustomerMarkerResponse customerrtn = (CustomerMarkerResponse) msg.obj;
                if ("1".equals(customerrtn.code)) {
                    activity.customerList = customerrtn.customers;
                    activity.pagerAdapter.setItems(activity.customerList);
                    activity.pagerAdapter.notifyDataSetChanged();
                    // Customer mode starts with the pager hidden and no highlight marker. All
                    // three tier flags are turned off before drawing begins on a separate thread,
                    // and this case leaves the progress dialog as it is.
                    activity.pager.setVisibility(View.INVISIBLE);
                    if (activity.selectedMarker != null) {
                        activity.selectedMarker.remove();
                        activity.selectedMarker = null;
                    }
                    activity.tier1Active = false;
                    activity.tier2Active = false;
                    activity.tier3Active = false;
                    activity.customerMode = true;
                    new Thread(new CRCMapHandlerRunnable(this)).start();
                } else {
                    activity.showHint();
                }
                break;
            case 100:
                if (activity.selectedMarker != null) {
                    activity.selectedMarker.remove();
                    activity.selectedMarker = null;
                }
                activity.pager.setVisibility(View.INVISIBLE);
                // arg1 is 1000 only when the status listener saw the zoom cross a band; a plain
                // pan leaves arg1 at 0 and passes false.
                activity.refreshByZoom(msg.arg1 == 1000);
                break;
            case 44:
                LocationResponse latLngRtn = (LocationResponse) msg.obj;
                if ("1".equals(latLngRtn.code)) {
                    // The zoom is set to 14 at once, and only the move to the point is animated.
                    MapStatusUpdate loc = MapStatusUpdateFactory.zoomTo(14);
                    activity.baiduMap.setMapStatus(loc);
                    // An unparsable lat or lon falls back to 0.0 before conversion to Baidu
                    // coordinates as LOC_TYPE_3; the converted array holds latitude at index 0 and
                    // longitude at index 1.
                    double[] mapPoints = CoordUtil.convertToBaidu(
                            StringUtils.parseDoubleOrDefault(
                                    latLngRtn.lat, 0.00),
                            StringUtils.parseDoubleOrDefault(
                                    latLngRtn.lon, 0.00),
                            LocationInfo.LOC_TYPE_3);
                    loc = MapStatusUpdateFactory.newLatLng(new LatLng(
                            mapPoints[0], mapPoints[1]));
                    activity.baiduMap.animateMapStatus(loc);
                } else {
                    activity.showHint();
                }
                activity.dismissProgressDialog();
                break;
                
            default:
                break;
        }
    }
}
