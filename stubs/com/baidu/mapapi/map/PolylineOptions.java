/* Stand-in for the Baidu map SDK: the builder of a line through points. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
	private List<LatLng> points;
	private int width = 5;
	private int color = 0xFF000000;
	private boolean dottedLine;
	private BitmapDescriptor customTexture;

	public PolylineOptions points(List<LatLng> points) {
		if (points == null || points.size() < 2) {
			throw new IllegalArgumentException("points count can not less than 2");
		}
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public PolylineOptions width(int width) {
		if (width > 0) {
			this.width = width;
		}
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions dottedLine(boolean dottedLine) {
		this.dottedLine = dottedLine;
		return this;
	}

	public PolylineOptions customTexture(BitmapDescriptor customTexture) {
		this.customTexture = customTexture;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (points == null) {
			throw new IllegalStateException("polyline needs points");
		}
		Polyline line = new Polyline();
		line.points = points;
		line.width = width;
		line.color = color;
		line.dottedLine = dottedLine;
		line.customTexture = customTexture;
		return line;
	}
}
