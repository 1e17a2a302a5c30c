/*
 * Marker click handler for the check-in map. It looks up the address of the tapped point and, if
 * there is one, shows it in an info window that hides again when tapped.
 */
package com.wellavan.lightapp.kaoqin;

import android.text.TextUtils;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;

class NewTGangDakaMarkerClickListener implements BaiduMap.OnMarkerClickListener {
  final NewTGangDakaActivity activity;

	NewTGangDakaMarkerClickListener(final NewTGangDakaActivity dakaActivity) {
		this.activity = dakaActivity;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// The z-index serves as the index into param.pointList, so each marker must be created
		// with the z-index of its point.
		int i = marker.getZIndex();
		NewTGangDakaInfoWindowClickListener listener2 = new NewTGangDakaInfoWindowClickListener(this);
		// A null or empty address shows nothing but still consumes the click.
		if (TextUtils.isEmpty(activity.param.pointList.get(i).address))
			return true;
		Button button = new Button(activity.getApplicationContext());
		button.setBackgroundResource(R.drawable.progress_bg);
		button.setText(activity.getString(R.string.kaoqin_location_point) + ":"
		    + activity.param.pointList.get(i).address);
		LatLng position = marker.getPosition();
		InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory
		    .fromView(button), position, -50, listener2);
		activity.baiduMap.showInfoWindow(infoWindow);
		return true;
	}
}
