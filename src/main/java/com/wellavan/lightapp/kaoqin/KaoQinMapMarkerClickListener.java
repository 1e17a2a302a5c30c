/*
 * Shows the tapped attendance log's address in a map info window. The marker's z-index serves as
 * the index into the activity's log list, and the window is given an info-window click listener
 * built from this object.
 */
package com.wellavan.lightapp.kaoqin;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.data.model.AttendanceLog;

class KaoQinMapMarkerClickListener implements BaiduMap.OnMarkerClickListener {
  final KaoQinMapActivity activity;

	KaoQinMapMarkerClickListener(final KaoQinMapActivity mapActivity) {
		this.activity = mapActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The z-index must equal the marker's position in activity.logs, or another log's address
		// is shown.
		int index = marker.getZIndex();
		KaoQinMapInfoWindowClickListener listener = new KaoQinMapInfoWindowClickListener(this);
		// A null or empty address shows no window, but returning true still marks the click as
		// handled.
		if (((AttendanceLog) activity.logs.get(index)).address == null
		    || ((AttendanceLog) activity.logs.get(index)).address.length() <= 0) {
			return true;
		}
		Button button = new Button(activity.getApplicationContext());
		button.setBackgroundResource(R.drawable.progress_bg);
		button.setText(activity.getString(R.string.kaoqin_location_point) + ":"
		    + ((AttendanceLog) activity.logs.get(index)).address);
		LatLng pt = marker.getPosition();
		// The -50 offset shifts the window 50 pixels vertically from the marker point.
		InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), pt, -50, listener);
		activity.baiduMap.showInfoWindow(mInfoWindow);
		return true;
	}
}
