/* Stand-in for the Baidu map SDK: the builder of a circle overlay (centre, radius in metres). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
	private LatLng center;
	private int radius;
	private int fillColor = 0xFF000000;
	private Stroke stroke;

	public CircleOptions center(LatLng center) {
		if (center == null) {
			throw new IllegalArgumentException("circle center can not be null");
		}
		this.center = center;
		return this;
	}

	public CircleOptions radius(int radius) {
		this.radius = radius;
		return this;
	}

	public CircleOptions fillColor(int fillColor) {
		this.fillColor = fillColor;
		return this;
	}

	public CircleOptions stroke(Stroke stroke) {
		this.stroke = stroke;
		return this;
	}

	@Override
	Overlay newOverlay() {
		if (center == null) {
			throw new IllegalStateException("circle needs a center");
		}
		Circle circle = new Circle();
		circle.center = center;
		circle.radius = radius;
		circle.fillColor = fillColor;
		circle.stroke = stroke;
		return circle;
	}
}
