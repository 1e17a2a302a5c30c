/* Stand-in for the Baidu map SDK: which gestures the map view answers. */
package com.baidu.mapapi.map;

public final class UiSettings {
	boolean zoomGesturesEnabled = true;
	boolean scrollGesturesEnabled = true;

	UiSettings() {
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		this.zoomGesturesEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return scrollGesturesEnabled;
	}
}
