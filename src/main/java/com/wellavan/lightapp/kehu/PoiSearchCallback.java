package com.wellavan.lightapp.kehu;

import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.location.LocationCallback;
import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.CustomToast;

/**
 * Where to search around: once the position is found it becomes the centre of the search, which
 * then runs; without a position the search stops with a notice.
 */
class PoiSearchCallback implements LocationCallback {

	final CMPoiSearchActivity activity;

	PoiSearchCallback(CMPoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationResult(LocationInfo location) {
		activity.stopLocating();
		if (location != null && location.latitude > 0.0D && location.longitude > 0.0D) {
			activity.locationInfo = location;
			activity.latitude = location.latitude;
			activity.longitude = location.longitude;
			activity.searchPoi();
		} else {
			onLocationFailed();
		}
	}

	@Override
	public void onLocationFailed() {
		activity.stopLocating();
		activity.dismissProgressDialog();
		CustomToast.showToast(activity, activity.getString(R.string.locate_failer), Toast.LENGTH_SHORT);
	}
}
