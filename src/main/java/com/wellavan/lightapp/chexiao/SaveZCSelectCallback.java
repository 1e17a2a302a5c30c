package com.wellavan.lightapp.chexiao;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.view.LocationView_Vertical;

/**
 * Keeps the picked location on the loading-photo screen; submit sends it when it is set.
 */
class SaveZCSelectCallback implements LocationView_Vertical.OnLocationSelectedListener {
	final CXSaveZCActivity activity;

	SaveZCSelectCallback(final CXSaveZCActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationSelected(LocationInfo locationInfo) {
		activity.location = locationInfo;
	}
}
