/*
 * Shows a name label over a tapped attendance-point marker on the Baidu map. The marker's z-index
 * is used as the index into attendanceInfo.locationPoints, so each marker needs a z-index equal to
 * its point's position in that list.
 */
package com.wellavan.lightapp.kaoqin;

import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.welmerex.wellavan.client.R;

class NewScheduleDakaMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	
	final NewScheduleDakaActy activity;
	
	NewScheduleDakaMarkerClickListener(NewScheduleDakaActy  acty){
		
		activity = acty;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		
		int zIndex = marker.getZIndex();
		//创建InfoWindow展示的view
		InfoWindow.OnInfoWindowClickListener listener = new InfoWindowClickListener(this);
		
		// A point whose name is null or empty gets no window.
		if (activity.attendanceInfo.locationPoints.get(zIndex).name != null && activity.attendanceInfo.locationPoints.get(zIndex).name.length() > 0) {

	        Button button = new Button(activity.getApplicationContext());
			button.setBackgroundResource(R.drawable.progress_bg);
			button.setText(activity.getString(R.string.kaoqin_location_point) + ":"
					+ activity.attendanceInfo.locationPoints.get(zIndex).name);
	        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
	        LatLng ll = marker.getPosition();
	        // The button is rendered into a bitmap and placed at the marker's position with a y
	        // offset of -50. Tapping the window hides it again via InfoWindowClickListener.
	        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -50, listener);
	        //显示InfoWindow
	        activity.baiduMap.showInfoWindow(mInfoWindow);
		}

		// True is returned for every marker, named or not.
		return true;
	}
}
