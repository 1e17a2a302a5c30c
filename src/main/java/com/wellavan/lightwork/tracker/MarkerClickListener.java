/*
 * Handles marker taps. Above zoom 10 it reads the marker's zIndex, which is the item's position in
 * allItems, finds it in markerIndexes and posts message 291 to open the popup. At 10 or below it
 * zooms in one step and pans to the marker.
 */
package com.wellavan.lightwork.tracker;

import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {

	final TrackerMapFragment owner;

	MarkerClickListener(TrackerMapFragment trackerMapFragment) {
		owner = trackerMapFragment;
	}

	@Override
	public boolean onMarkerClick(Marker overlay) {
		if (owner.baiduMap.getMapStatus().zoom > 10) {

			int id = overlay.getZIndex();
			if (owner.markerIndexes != null
					&& owner.markerIndexes.get("id:" + id) != null) {
				Message msg = new Message();
				msg.what = 291;
				msg.obj = overlay;
				msg.arg1 = id;
				msg.arg2 = owner.markerIndexes.get("id:" + id);
				owner.handler.sendMessage(msg);
			}

		} else {
			MapStatusUpdate factory = MapStatusUpdateFactory.zoomIn();
			owner.baiduMap.animateMapStatus(factory);
			
			MapStatusUpdate factory2 = MapStatusUpdateFactory
					.newLatLng(overlay.getPosition());
			owner.baiduMap.animateMapStatus(factory2);
		}
		// Returning true consumes the tap.
		return true;
	}

}
