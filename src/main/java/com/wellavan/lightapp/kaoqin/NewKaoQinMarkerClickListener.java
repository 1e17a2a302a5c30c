/*
 * Marker tap handler that shows the tapped location point's name in an info window at the marker.
 * The marker's z-index doubles as the index into kqData.locationList, so markers must be created
 * with zIndex equal to their list position.
 */
package com.wellavan.lightapp.kaoqin;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;

class NewKaoQinMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final NewKaoQinActy activity;

    NewKaoQinMarkerClickListener(NewKaoQinActy acty) {
        activity = acty;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int zIndex = marker.getZIndex();
        NewKaoQinInfoWindowClickListener windowListener = new NewKaoQinInfoWindowClickListener(this);
        // Points with a null or empty name show nothing, yet the tap is still consumed.
        if(activity.kqData.locationList.get(zIndex).name != null && activity.kqData.locationList.get(zIndex).name.length() > 0) {
            Button button = new Button(this.activity.getApplicationContext());
            button.setBackgroundResource(R.drawable.progress_bg);
            button.setText(this.activity.getString(R.string.kaoqin_location_point) + ":" + activity. kqData.locationList.get(zIndex).name);
            LatLng position = marker.getPosition();
            // A Button is rendered into a bitmap for the window, placed with a y offset of -50
            // from the marker position.
            InfoWindow window = new InfoWindow(BitmapDescriptorFactory.fromView(button), position, -50, windowListener);
            activity.baiduMap.showInfoWindow(window);
        }

        // Returning true consumes the click, so the map's default marker handling does not run.
        return true;
    }
}
