/* Stand-in for the Baidu map SDK: converts a point from another coordinate system into the map's.
 * The stand-in map and locations use one system, so the point comes back unchanged. */
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class CoordinateConverter {
	public enum CoordType {
		GPS, COMMON
	}

	private LatLng coord;
	private CoordType from;

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public CoordinateConverter coord(LatLng coord) {
		this.coord = coord;
		return this;
	}

	public LatLng convert() {
		if (coord == null) {
			return null;
		}
		return new LatLng(coord.latitude, coord.longitude);
	}
}
