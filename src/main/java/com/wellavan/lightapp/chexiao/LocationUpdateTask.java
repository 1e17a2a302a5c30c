package com.wellavan.lightapp.chexiao;

import com.wellavan.compons.location.LocationInfo;

class LocationUpdateTask implements Runnable {
	final CXPeiSongListActivity.LocationCallback listener;
	final LocationInfo location;
	
	LocationUpdateTask(CXPeiSongListActivity.LocationCallback listener, LocationInfo location) {
		this.listener = listener;
		this.location = location;
	}
	
	@Override
	public void run() {
		// 更新当前定位信息
		if (location != null) {
			listener.activity.loadError = new LocationInfo(location);
			// keyword becomes "lat,lng" taken from the copied location.
			listener.activity.keyword = String.format("%s,%s",
					listener.activity.loadError.getLatitude(),
					listener.activity.loadError.getLongitude());
		}

		listener.activity.loadData();
	}
}
