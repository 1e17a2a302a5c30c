/* Stand-in for the Baidu map SDK: a marker overlay (an icon at a point). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
	LatLng position;
	BitmapDescriptor icon;
	String title;
	float anchorX = 0.5f;
	float anchorY = 1.0f;
	boolean draggable;

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}
}
