package com.wellavan.lightwork.tracker;

class MapLoadThread extends Thread{

	final TrackerDetailMapActivity activity;
	
	MapLoadThread(TrackerDetailMapActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		// Marker loading runs off the main thread, and any exception is swallowed.
		try {
			activity.addAllMarkers();
		} catch (Exception e) {
		}
	}

}
