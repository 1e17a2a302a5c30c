/*
 * Runs with the result of a locate attempt. If there is a location, it formats it as
 * "latitude,longitude" and puts it under queryPos in both the intent and query parameter maps. It
 * then starts a customer load that reports to the reload handler. If there is no location, it
 * shows the locate-fail dialog unless that dialog is already showing.
 */
package com.wellavan.lightapp.kehu;

import com.wellavan.compons.location.LocationInfo;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

class LocationQueryRunnable implements Runnable {

	final OfflineCmSelectMultiModeActivity.LocateCallback owner;

	final LocationInfo location;

	LocationQueryRunnable(OfflineCmSelectMultiModeActivity.LocateCallback owner,
			LocationInfo location) {
		this.owner = owner;
		this.location = location;
	}

	@Override
	public void run() {
		if (this.location != null) {
			String pos = String.format("%s,%s", location.getLatitude(),
					location.getLongitude());
			owner.activity.intentParams.put("queryPos", pos);
			owner.activity.queryParams.put("queryPos", pos);
			CustomerLoader.load(owner.activity, false, false,
					owner.activity.reloadHandler);
		} else {
			if (!owner.activity.locateFailDialog.isShowing()) {
				owner.activity.locateFailDialog.show();
			}
		}
	}
}
