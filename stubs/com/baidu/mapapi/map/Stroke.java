/* Stand-in for the Baidu map SDK: an outline (width in pixels, colour). */
package com.baidu.mapapi.map;

public final class Stroke {
	public final int strokeWidth;
	public final int color;

	public Stroke(int strokeWidth, int color) {
		this.strokeWidth = strokeWidth <= 0 ? 5 : strokeWidth;
		this.color = color;
	}
}
