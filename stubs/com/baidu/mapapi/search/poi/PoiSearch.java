/* Stand-in for the Baidu map SDK: place search. There is no map service behind it: the places known
 * are the one the location stand-in reports (LocationClient.place(), with its address and the city in
 * it). A nearby search finds it when it lies within the option's radius of the option's point and its
 * address holds the keyword; pages after the last, or no such place, are answered RESULT_NOT_FOUND.
 * Answers come on the main thread. */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a search; false when the option has no point or keyword.
	 */
	public boolean searchNearby(final PoiNearbySearchOption option) {
		if (option == null || option.location == null || option.keyword == null) {
			return false;
		}
		final PoiResult result = search(option);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	/** The places within the radius whose address holds the keyword, the page asked for. */
	static PoiResult search(PoiNearbySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		BDLocation place = LocationClient.place();
		LatLng at = new LatLng(place.getLatitude(), place.getLongitude());
		if (place.getLocType() != BDLocation.TypeCriteriaException && place.hasAddr()
				&& DistanceUtil.getDistance(option.location, at) <= option.radius
				&& place.getAddrStr().contains(option.keyword.trim())) {
			PoiInfo poi = new PoiInfo();
			poi.name = place.getAddrStr();
			poi.address = place.getAddrStr();
			poi.city = GeoCoder.parts(place.getAddrStr()).city;
			poi.location = at;
			found.add(poi);
		}
		int size = Math.max(1, option.pageCapacity);
		int pages = (found.size() + size - 1) / size;
		if (option.pageNum >= pages) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, option.pageNum);
		}
		PoiResult result = new PoiResult(SearchResult.ERRORNO.NO_ERROR, option.pageNum);
		result.allPoi = new ArrayList<PoiInfo>(found.subList(option.pageNum * size, Math.min(found.size(), (option.pageNum + 1) * size)));
		result.totalPageNum = pages;
		return result;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
