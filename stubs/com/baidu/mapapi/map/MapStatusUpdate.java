/* Stand-in for the Baidu map SDK: a change of the map's camera, worked out against the map's view
 * size in a Web Mercator projection. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	static final int NEW_LATLNG = 1;
	static final int NEW_BOUNDS = 2;
	static final int ZOOM_TO = 3;
	static final int ZOOM_BY = 4;

	final int kind;
	LatLng target;
	LatLngBounds bounds;
	int width;
	int height;
	float zoom;

	MapStatusUpdate(int kind) {
		this.kind = kind;
	}

	/**
	 * The camera this update leads to from the map's present one: {centre, zoom}.
	 */
	Object[] apply(BaiduMap map, int viewWidth, int viewHeight) {
		LatLng newTarget = map.target;
		float newZoom = map.zoom;
		switch (kind) {
		case NEW_LATLNG:
			newTarget = target;
			break;
		case ZOOM_TO:
			newZoom = zoom;
			break;
		case ZOOM_BY:
			newZoom = map.zoom + zoom;
			break;
		case NEW_BOUNDS:
			if (bounds != null) {
				newTarget = bounds.getCenter();
				int w = width > 0 ? width : viewWidth;
				int h = height > 0 ? height : viewHeight;
				if (w > 0 && h > 0) {
					newZoom = BaiduMap.zoomToFit(bounds, w, h);
				}
			}
			break;
		default:
			break;
		}
		newZoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), newZoom));
		return new Object[] { newTarget, Float.valueOf(newZoom) };
	}
}
