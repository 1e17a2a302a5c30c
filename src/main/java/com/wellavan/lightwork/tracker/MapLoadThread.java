package com.wellavan.lightwork.tracker;

import android.util.Log;

class MapLoadThread extends Thread{

	final TrackerDetailMapActivity activity;
	
	MapLoadThread(TrackerDetailMapActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		// Marker loading runs off the main thread, and any exception is logged.
		try {
			activity.addAllMarkers();
		} catch (Exception e) {
			Log.e("MapLoadThread", "Failed to load map markers", e);
		}
	}

}
