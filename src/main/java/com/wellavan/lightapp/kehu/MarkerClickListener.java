/*
 * Handles taps on customer map markers. The current zoom level decides whether it highlights the
 * marker and shows its customer, zooms in a step, or passes the marker's title to
 * loadCustomerByCode.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.wellavan.lightapp.kehu.model.CustomerInfo;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final CRCMapActivity activity;

    MarkerClickListener(CRCMapActivity crcMapActivity) {
        this.activity = crcMapActivity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        float zoom = this.activity.baiduMap.getMapStatus().zoom;
        // Any earlier highlight overlay is removed first, so no more than one highlight exists at
        // a time.
        if (this.activity.selectedMarker != null) {
            this.activity.selectedMarker.remove();
            this.activity.selectedMarker = null;
        }
        // Zoomed in: highlight the tapped marker and show its customer in the pager
        if (!(zoom <= 13.0f)) {
            this.activity.selectedMarker = (Marker) this.activity.baiduMap.addOverlay(new MarkerOptions().position(marker.getPosition()).icon(this.activity.selectedIcon));
            // The pager moves to the first customer whose id equals the marker's title, e.g. a
            // match at index 2 shows page 2. With no match the pager is left as it was.
            for (int i = 0; i < this.activity.customerList.size(); i++) {
                if (((CustomerInfo) this.activity.customerList.get(i)).id.equals(marker.getTitle())) {
                    this.activity.pager.setCurrentItem(i);
                    this.activity.pager.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else if (zoom <= 7.0f) {
            // Zoomed out: step the zoom in and center on the tapped marker
            this.activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(8.0f));
            this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        } else if (zoom <= 10.0f) {
            this.activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(11.0f));
            this.activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
        } else {
            // Zoom above 10 and up to 13 lands here. For example, zoom 12 loads by the marker's
            // title, zoom 9 jumps to 11, and zoom 5 jumps to 8.
            this.activity.loadCustomerByCode(marker.getTitle());
        }
        return false;
    }
}
