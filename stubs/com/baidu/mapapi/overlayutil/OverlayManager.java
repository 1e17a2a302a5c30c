/* Stand-in for the overlay helper of the Baidu map SDK's samples: a subclass lists its overlays in
 * getOverlayOptions(); addToMap() puts them on the map, removeFromMap() takes them off, zoomToSpan()
 * fits the camera to its markers. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	private List<OverlayOptions> mOverlayOptionList;
	protected List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		this.mBaiduMap = baiduMap;
	}

	/**
	 * The overlays this manager puts on the map.
	 */
	public abstract List<OverlayOptions> getOverlayOptions();

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	public final void addToMap() {
		if (mBaiduMap == null) {
			return;
		}
		removeFromMap();
		mOverlayOptionList = getOverlayOptions();
		if (mOverlayOptionList == null) {
			return;
		}
		for (OverlayOptions options : mOverlayOptionList) {
			Overlay overlay = mBaiduMap.addOverlay(options);
			if (overlay != null) {
				mOverlayList.add(overlay);
			}
		}
	}

	public final void removeFromMap() {
		for (Overlay overlay : mOverlayList) {
			overlay.remove();
		}
		mOverlayList.clear();
	}

	/**
	 * Fits the camera to the markers this manager added; with no marker nothing moves.
	 */
	public void zoomToSpan() {
		if (mBaiduMap == null || mOverlayList.isEmpty()) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		boolean any = false;
		for (Overlay overlay : mOverlayList) {
			if (overlay instanceof Marker) {
				builder.include(((Marker) overlay).getPosition());
				any = true;
			}
		}
		if (any) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}
}
