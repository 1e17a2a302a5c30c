/*
 * Stores the location chosen in the vertical location view in
 * ZhuangChePaiZhaoActivity.locationInfo, replacing any earlier choice; nothing else is updated.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.LocationView_Vertical;

class LocationSelectListener implements LocationView_Vertical.OnLocationSelectedListener {
	final ZhuangChePaiZhaoActivity activity;

	LocationSelectListener(final ZhuangChePaiZhaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationSelected(LocationInfo locationInfo) {
		activity.locationInfo = locationInfo;
	}
}
