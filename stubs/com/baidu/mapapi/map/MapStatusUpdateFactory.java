/* Stand-in for the Baidu map SDK: makes camera changes (move, fit a region, zoom). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	private MapStatusUpdateFactory() {
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		if (target == null) {
			return null;
		}
		MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_LATLNG);
		u.target = target;
		return u;
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		if (bounds == null) {
			return null;
		}
		MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.NEW_BOUNDS);
		u.bounds = bounds;
		return u;
	}

	/**
	 * Fits the region into width x height pixels around the view's centre.
	 */
	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds, int width, int height) {
		MapStatusUpdate u = newLatLngBounds(bounds);
		if (u != null) {
			u.width = width;
			u.height = height;
		}
		return u;
	}

	public static MapStatusUpdate zoomTo(float zoom) {
		MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.ZOOM_TO);
		u.zoom = zoom;
		return u;
	}

	public static MapStatusUpdate zoomIn() {
		MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.ZOOM_BY);
		u.zoom = 1f;
		return u;
	}

	public static MapStatusUpdate zoomOut() {
		MapStatusUpdate u = new MapStatusUpdate(MapStatusUpdate.ZOOM_BY);
		u.zoom = -1f;
		return u;
	}
}
