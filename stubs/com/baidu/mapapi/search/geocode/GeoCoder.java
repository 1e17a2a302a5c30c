/* Stand-in for the Baidu map SDK: address lookup. There is no map service behind it: a point is
 * answered from the place the location stand-in reports (LocationClient.place(): setMockLocation or
 * the system property "standin.location"). A point within NEAR metres of that place gets its address,
 * split into province, city, district and street, and the place as the one nearby place; any other
 * point, or no place with an address, is answered RESULT_NOT_FOUND. Answers come on the main thread. */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {
	/** How far from the place a point still lies at its address (metres). */
	static final double NEAR = 2000;
	private static final Pattern PARTS = Pattern.compile(
			"^(.+?(?:省|自治区))?(.+?市)?(.+?(?:区|县|市))?(.+?(?:路|街|道|巷|弄))?(.*)$");

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a lookup; false when the option has no point.
	 */
	public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = lookUp(option.location);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** The address at the point: the location stand-in's place when the point is near it. */
	static ReverseGeoCodeResult lookUp(LatLng point) {
		BDLocation place = LocationClient.place();
		LatLng at = new LatLng(place.getLatitude(), place.getLongitude());
		if (place.getLocType() == BDLocation.TypeCriteriaException || !place.hasAddr()
				|| DistanceUtil.getDistance(point, at) > NEAR) {
			return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND);
		}
		ReverseGeoCodeResult result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR);
		result.location = point;
		result.address = place.getAddrStr();
		result.addressDetail = parts(place.getAddrStr());
		PoiInfo poi = new PoiInfo();
		poi.name = result.addressDetail.street.length() > 0 ? result.addressDetail.street : place.getAddrStr();
		poi.address = place.getAddrStr();
		poi.city = result.addressDetail.city;
		poi.location = at;
		result.poiList = new ArrayList<PoiInfo>();
		result.poiList.add(poi);
		return result;
	}

	/** An address split at its province, city, district and street words (a city alone is its province). */
	public static ReverseGeoCodeResult.AddressComponent parts(String address) {
		Matcher m = PARTS.matcher(address);
		ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
		m.matches();
		parts.city = m.group(2) == null ? "" : m.group(2);
		parts.province = m.group(1) != null ? m.group(1) : parts.city;
		parts.district = m.group(3) == null ? "" : m.group(3);
		parts.street = m.group(4) == null ? "" : m.group(4);
		parts.streetNumber = m.group(5);
		return parts;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
