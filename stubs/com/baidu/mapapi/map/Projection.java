/* Stand-in for the Baidu map SDK: turns places into screen points of the map view and back, in the
 * plain Web Mercator projection of its BaiduMap. */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	/** Where the place is drawn, in pixels of the map view. */
	public Point toScreenLocation(LatLng place) {
		PointF p = map.toScreen(place);
		return new Point(Math.round(p.x), Math.round(p.y));
	}

	public LatLng fromScreenLocation(Point point) {
		return map.fromScreen(point.x, point.y);
	}
}
