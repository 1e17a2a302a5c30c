/*
 * Runnable that stores the given location as the list activity's keyword, then reloads the list.
 */
package com.wellavan.lightapp.chexiao;

import com.wellavan.compons.location.LocationInfo;

class LocationUpdateTask implements Runnable {
	final CXPeiSongListActivity activity;
	final LocationInfo location;
	
	LocationUpdateTask(CXPeiSongListActivity activity, LocationInfo location) {
		this.activity = activity;
		this.location = location;
	}
	
	@Override
	public void run() {
		// 更新当前定位信息
		if (location != null) {
			// keyword becomes "lat,lng" taken from the location.
			activity.keyword = String.format("%s,%s",
					location.getLatitude(),
					location.getLongitude());
		}

		// The reload runs even when location is null, in which case the previous keyword is kept.
		activity.loadData();
	}
}
